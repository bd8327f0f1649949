/*
 * Non-cancelable dialog that takes its title, message string resource and two button labels from
 * its arguments, and keeps itself open only on every fifth creation. In onCreate, a counter and an
 * opt-out flag stored in Remember decide whether it dismisses itself at once. The "never show"
 * checkbox writes that flag. OK runs the listener passed to newInstance, and Cancel only closes
 * the dialog.
 */
package mobi.zenvatia.huenotification.push_notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.tumblr.remember.Remember;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;
import mobi.zenvatia.huenotification.utils.SpannedUtils;

public class NagDialog extends BaseNoTitleDialogFragment {
    @BindView(R.id.nag_title) TextView mTitleTv;
    @BindView(R.id.nag_message) TextView mMsgTv;
    @BindView(R.id.nag_cancel) Button mCancelBtn;
    @BindView(R.id.nag_ok) Button mOkBtn;

    private NagScreenListener listener;

    public static NagDialog newInstance(String title, @StringRes int msg, String cancel, String ok, NagScreenListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("message", msg);
        bundle.putString("cancel", cancel);
        bundle.putString("ok", ok);
        NagDialog dlg = new NagDialog();
        // The listener is kept in a field, not in the Bundle, so a dialog the system recreates has
        // none, and OK then only closes it.
        dlg.listener = listener;
        dlg.setArguments(bundle);
        return dlg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't close it, so only the two buttons do.
        setCancelable(false);
        // Example: across creations the stored value reads 1, 2, 3, 4, 5. On the creation that
        // reads 5 the dialog stays and the stored value wraps to 1. The counter advances even
        // after the user opts out.
        int times = Remember.getInt("nagUseTime", 1);
        Remember.putInt("nagUseTime", (times == 5) ? 1 : times + 1);
        // Shown only every fifth use, unless the user opted out
        if (!Remember.getBoolean("nagCanShow", true) || times != 5) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nag_screen, container, false);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleTv.setText(bundle.getString("title", ""));
            mMsgTv.setText(SpannedUtils.fromHtml(getString(bundle.getInt("message", -1))));

            mCancelBtn.setText(bundle.getString("cancel", ""));
            mOkBtn.setText(bundle.getString("ok", ""));
        }
        return v;
    }

    @OnClick(R.id.nag_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    @OnClick(R.id.nag_ok)
    public void onOkClicked() {
        dismiss();
        if (listener != null) {
            listener.onOkClicked();
        }
    }

    @OnCheckedChanged(R.id.nag_never_show)
    public void onNeverShowCheckedChange(boolean isChecked) {
        // Checked means never show again, so the flag is stored inverted; unchecking turns showing
        // back on.
        Remember.putBoolean("nagCanShow", !isChecked);
    }

    public interface NagScreenListener {
        void onOkClicked();
    }

}
