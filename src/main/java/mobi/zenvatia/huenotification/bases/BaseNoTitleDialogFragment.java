package mobi.zenvatia.huenotification.bases;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;

/**
 * Framework dialog fragment whose window has no title bar, so the subclass layout fills the whole
 * dialog. Subclasses inflate their own view in onCreateView and may still set a style in onCreate.
 */
public abstract class BaseNoTitleDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the content is set, which DialogFragment does after this call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
