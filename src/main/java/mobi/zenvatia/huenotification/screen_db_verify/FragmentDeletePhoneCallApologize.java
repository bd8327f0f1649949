/*
 * Shows an apology screen after phone call events were removed and reports a tap on its continue
 * button to whoever created it. newInstance stores the callback directly on the fragment,
 * onViewCreated binds the button through ButterKnife, and the click handler forwards the tap to
 * that callback when one is set.
 */
package mobi.zenvatia.huenotification.screen_db_verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.zenvatia.huenotification.R;

public class FragmentDeletePhoneCallApologize extends Fragment {

    private Callback callback;

    public static FragmentDeletePhoneCallApologize newInstance(Callback callback) {
        Bundle args = new Bundle();

        FragmentDeletePhoneCallApologize fragment = new FragmentDeletePhoneCallApologize();
        fragment.setArguments(args);
        // The callback lives only in this field, not in the argument bundle, so only instances
        // built by newInstance carry it.
        fragment.callback = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delete_phone_event_apologize, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.continueBtn)
    public void onContinueClicked() {
        // With no callback set, the tap does nothing instead of throwing.
        if (callback != null) callback.onContinueClicked();
    }

    public interface Callback {
        void onContinueClicked();
    }
}
