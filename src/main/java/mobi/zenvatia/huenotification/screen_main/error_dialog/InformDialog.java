/*
 * Shows a non-cancelable alert-style dialog with a title, a message and up to two buttons. The
 * factories chain down to the two-string version: texts go into the arguments bundle, and click
 * listeners go straight onto the instance. onCreateView inflates and binds the layout, then
 * populateViews reads the bundle to fill or hide each view. A button appears only when its
 * listener is set, and a click removes the fragment before forwarding to that listener.
 */
package mobi.zenvatia.huenotification.screen_main.error_dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;

public class InformDialog extends BaseNoTitleDialogFragment {

    public static final String TAG = InformDialog.class.getSimpleName();

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_POSITIVE_TEXT = "positiveText";
    public static final String EXTRA_NEGATIVE_TEXT = "negativeText";

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.message_tv)
    TextView mMessageTv;
    @BindView(R.id.negative_btn)
    Button mNegativeBtn;
    @BindView(R.id.positive_btn)
    Button mPositiveBtn;

    /**
     * Listeners live only on this instance, not in the arguments bundle, and populateViews treats
     * null here as a reason to hide the matching button.
     */
    private
    @Nullable
    View.OnClickListener positiveListener;
    private
    @Nullable
    View.OnClickListener negativeListener;

    // =============================================================================================
    // constructors
    // =============================================================================================

    public static InformDialog newInstance(
            String title,
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String negativeText,
            View.OnClickListener negativeListener
    ) {
        // Builds on the four-argument factory, so the title, message, positive text and positive
        // listener are already in place before the negative text and listener are added.
        InformDialog informDialog = newInstance(title, message, positiveText, positiveListener);
        Bundle bundle = informDialog.getArguments();
        if (bundle != null) {
            bundle.putString(EXTRA_MESSAGE, message);
            bundle.putString(EXTRA_POSITIVE_TEXT, positiveText);
            bundle.putString(EXTRA_NEGATIVE_TEXT, negativeText);
        }
        informDialog.negativeListener = negativeListener;
        return informDialog;
    }

    public static InformDialog newInstance(String title, String message, String positiveText, View.OnClickListener positiveListener) {
        InformDialog informDialog = newInstance(title, message);
        Bundle bundle = informDialog.getArguments();
        if (bundle != null) {
            bundle.putString(EXTRA_POSITIVE_TEXT, positiveText);
        }

        informDialog.positiveListener = positiveListener;
        return informDialog;
    }

    /**
     * Every other factory starts here, so every instance has title and message keys in its
     * arguments even when the values are null.
     */
    public static InformDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        InformDialog dialog = new InformDialog();
        dialog.setArguments(args);

        return dialog;
    }

    // =============================================================================================
    // life cycles
    // =============================================================================================

    public InformDialog() {

    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_inform, container, false);
        // Binding has to happen before populateViews, which writes to the bound text views and
        // buttons.
        ButterKnife.bind(this, v);

        populateViews();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        // setCancelable(false) stops back presses and outside touches, so only a button or dismiss
        // removes the dialog.
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        setCancelable(false);
    }

    // =============================================================================================
    // myself
    // =============================================================================================

    private void populateViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns the default for a null value, so a dialog built with a null title
            // gets "" here and hides the title view.
            String title  = bundle.getString(EXTRA_TITLE, "");
            if(TextUtils.isEmpty(title)) {
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setText(title);
            }
            String message = bundle.getString(EXTRA_MESSAGE, "");
            // Visibility follows the listener, not the text. A positive text with no listener
            // leaves the button hidden, while a listener with a null text shows a button with an
            // empty label.
            if(positiveListener != null) {
                String positiveText = bundle.getString(EXTRA_POSITIVE_TEXT, "");
                mPositiveBtn.setText(positiveText);
            } else {
                mPositiveBtn.setVisibility(View.GONE);
            }
            if(negativeListener != null) {
                String negativeText = bundle.getString(EXTRA_NEGATIVE_TEXT, "");
                mNegativeBtn.setText(negativeText);
            } else {
                mNegativeBtn.setVisibility(View.GONE);
            }
            // An empty message leaves nothing to show, so the fragment removes itself during view
            // creation.
            if(TextUtils.isEmpty(message)) {
                dismissSelf();
            } else {
                mMessageTv.setText(message);
            }
        } else {
            // With no arguments at all, no view is filled and the dialog removes itself.
            dismissSelf();
        }
    }

    /**
     * Removes the fragment through the activity's fragment manager, and does nothing when no
     * activity is attached.
     */
    private void dismissSelf() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getFragmentManager().beginTransaction().remove(InformDialog.this).commit();
        }
    }

    // =============================================================================================
    // butter knife
    // =============================================================================================

    @OnClick(R.id.positive_btn)
    public void onPositiveClicked(View v) {
        // Removal is committed before the caller's listener runs, and the clicked button is passed
        // through to that listener.
        dismissSelf();
        if(positiveListener != null) {
            positiveListener.onClick(v);
        }
    }
    @OnClick(R.id.negative_btn)
    public void onNegativeClicked(View v) {
        dismissSelf();
        if(negativeListener != null) {
            negativeListener.onClick(v);
        }
    }

    @Override
    public void dismiss() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getFragmentManager().beginTransaction().remove(InformDialog.this).commit();
        }
    }
}
