/*
 * Shows a dialog with two tappable areas, the notification title and the system-app root, reports
 * which one was tapped to a Callback, and then closes itself. The callback is set only through
 * newInstance and is not stored in the arguments Bundle. An instance the framework re-creates with
 * the no-arg constructor therefore has none, and a tap just dismisses it.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

public class SelectAppModeDialog extends BaseNoTitleDialogFragment {
    private Callback callback;

    /**
     * The framework uses this empty public constructor to re-create the fragment.
     */
    public SelectAppModeDialog() {
    }

    public static SelectAppModeDialog newInstance(Callback callback) {

        Bundle args = new Bundle();

        SelectAppModeDialog fragment = new SelectAppModeDialog();
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view is created, so the light alert dialog theme applies to
        // it.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_app_mode, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.notification_title)
    public void onNotificationClicked() {
        if (callback != null) {
            callback.onNotificationClicked();
        }
        dismissDialog();
    }

    @OnClick(R.id.system_app_root)
    public void onSystemAppClicked() {
        if (callback != null) {
            callback.onSystemAppClicked();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        dismiss();
    }

    public interface Callback {
        void onNotificationClicked();
        void onSystemAppClicked();
    }
}
