package mobi.zenvatia.huenotification.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

/**
 * Tells the user that the effect has no room or light to flash. OK closes the dialog and then
 * asks the listener to open the room selection.
 */
public class NoLightsDialog extends BaseNoTitleDialogFragment {

    public static final String TAG = NoLightsDialog.class.getSimpleName();

    /**
     * Kept only in this field, not in the arguments. A dialog recreated by the system has none and
     * OK only closes it.
     */
    private OnNoLightsDialogClick listener;

    public static NoLightsDialog newInstance(OnNoLightsDialogClick listener) {
        Bundle args = new Bundle();
        NoLightsDialog dialog = new NoLightsDialog();
        dialog.listener = listener;
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_no_lights, container, false);
        view.findViewById(R.id.no_lights_ok).setOnClickListener(v -> onOkClicked());
        return view;
    }

    private void onOkClicked() {
        dismiss();
        if (listener != null) {
            listener.onOkToAddRoomClick();
        }
    }

    public interface OnNoLightsDialogClick {
        void onOkToAddRoomClick();
    }
}
