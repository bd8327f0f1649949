package mobi.zenvatia.huenotification.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

/**
 * Spinner with a message while work runs. Back and outside taps do not close it; the caller
 * dismisses it when the work is done.
 */
public class ProgressDialog extends BaseNoTitleDialogFragment {

    public static final String TAG = ProgressDialog.class.getSimpleName();

    public static final String EXTRA_MESSAGE = "message";

    public static ProgressDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        ProgressDialog dialog = new ProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        TextView messageTv = view.findViewById(R.id.progress_message);
        Bundle args = getArguments();
        messageTv.setText(args != null ? args.getString(EXTRA_MESSAGE, "") : "");
        return view;
    }

    /**
     * The work that ends the wait may finish while the screen is in the background, after its
     * state was saved. A spinner has no state worth keeping, so the removal is allowed to lose it.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
