/*
 * Shows a banner view, inflated from a layout resource with a message text and optional buttons,
 * inside a parent the caller supplies. Each make factory builds the view, fills in its text and
 * listeners, adds it to the parent and leaves it GONE. Callers then call showView to display it
 * and hide to make it GONE and detach it. The ButterKnife binding in initialize fills the message
 * and positive-button fields, so any layout used must contain both IDs. The negative button and
 * option view are looked up on demand and may be absent.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class AnimationTopView extends RelativeLayout {
    public static final String TAG = "AnimationTopView";

    @BindView(R.id.message_tv)
    TextView mMessageTv;
    @BindView(R.id.positive_btn)
    Button mPositiveBtn;

    /**
     * Set only by the ViewGroup constructors; when it is null, hide only makes the view GONE and
     * leaves it attached.
     */
    private ViewGroup parent;

    public AnimationTopView(Context context) {
        super(context);
        initialize(context);
    }

    public AnimationTopView(ViewGroup parent) {
        super(parent.getContext());
        initialize(parent.getContext());
        this.parent = parent;
    }

    /**
     * Uses the given layout in place of the default banner layout; that layout must still hold
     * message_tv and positive_btn for binding to succeed.
     */
    public AnimationTopView(ViewGroup parent, int layoutId) {
        super(parent.getContext());
        initialize(parent.getContext(), layoutId);
        this.parent = parent;
    }

    public AnimationTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AnimationTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public static AnimationTopView make(ViewGroup parent, String message) {
        AnimationTopView mAnim = new AnimationTopView(parent);
        mAnim.setMessage(message);
        // The message-only form hides the positive button that the default layout provides.
        mAnim.hidePositiveButton();
        parent.addView(mAnim);
        mAnim.setVisibility(GONE);

        return mAnim;
    }

    public static AnimationTopView make(ViewGroup parent, String message, String positiveButtonMessage, View.OnClickListener positiveListener) {
        AnimationTopView mAnim = new AnimationTopView(parent);
        mAnim.setMessage(message);
        mAnim.setPositiveButton(positiveButtonMessage, positiveListener);

        parent.addView(mAnim);
        mAnim.setVisibility(GONE);
        return mAnim;
    }

    public static AnimationTopView make(ViewGroup parent,
                                        String message,
                                        String positiveButtonMessage, View.OnClickListener positiveListener,
                                        String negativeButtonMessage, View.OnClickListener negativeListener,
                                        View.OnClickListener optionListener) {
        // Uses the error layout, which this factory alone fills with a negative button and option
        // listener; those setters find their views there.
        AnimationTopView mAnim = new AnimationTopView(parent, R.layout.item_error_top_snackbar);
        mAnim.setMessage(message);
        mAnim.setPositiveButton(positiveButtonMessage, positiveListener);
        mAnim.setNegativeButton(negativeButtonMessage, negativeListener);
        mAnim.setOptionListener(optionListener);

        parent.addView(mAnim);
        mAnim.setVisibility(GONE);
        return mAnim;
    }

    public void initialize(Context context) {
        // Inflating with this view as root attaches the layout's views as children, so the binding
        // below can find them.
        inflate(context, R.layout.item_top_snackbar, this);
        ButterKnife.bind(this);
    }

    public void initialize(Context context, int layoutId) {
        inflate(context, layoutId, this);
        ButterKnife.bind(this);
    }


    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    /**
     * A null listener leaves the text set but attaches no click handler.
     */
    private void setPositiveButton(String message, View.OnClickListener positiveListener) {
        mPositiveBtn.setText(message);
        if (positiveListener != null)
            mPositiveBtn.setOnClickListener(positiveListener);
    }

    private void hidePositiveButton() {
        mPositiveBtn.setVisibility(GONE);
    }

    /**
     * Does nothing when the current layout has no negative_btn, as with the default banner; a null
     * listener is also skipped.
     */
    private void setNegativeButton(String message, View.OnClickListener positiveListener) {
        Button button = (Button) findViewById(R.id.negative_btn);
        if (button != null) {
            button.setText(message);

            if (positiveListener != null) {
                button.setOnClickListener(positiveListener);
            }
        }
    }

    /**
     * A missing option_iv view or a null listener both leave the view without a click handler.
     */
    private void setOptionListener(View.OnClickListener optionListener) {
        View button = findViewById(R.id.option_iv);
        if (button != null && optionListener != null) {
            button.setOnClickListener(optionListener);
        }
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    /**
     * Because the view is removed from its parent after hiding, a view from make cannot be shown
     * again unless it is added back.
     */
    public void hide() {
        setVisibility(GONE);

        if (parent != null) {
            parent.removeView(this);
        }
    }

}
