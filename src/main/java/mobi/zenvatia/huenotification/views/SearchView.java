/*
 * Single-line edit text with a leading search icon; tapping the icon reports the current text to
 * an OnSearchListener. Every constructor ends in applyAttributes, which takes the icon from XML
 * attributes or a default drawable, places it on the left, adds fixed padding and forces one
 * ellipsized line. onTouchEvent checks whether a touch release falls within the icon's horizontal
 * span.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mobi.zenvatia.huenotification.R;

public class SearchView extends GeosansEditText {

    public interface OnSearchListener {
        public void onSearch(View view, Editable query);
    }

    /**
     * Default icon, kept when no attribute set is supplied.
     */
    private Drawable icon = getResources().getDrawable(R.drawable.default_icon_search);
    private OnSearchListener searchListener;

    public SearchView(Context context) {
        super(context);
        applyFont(context);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public SearchView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyAttributes(context, attributeSet);
    }

    /**
     * Runs applyAttributes with no attribute set, so the default icon and padding apply; the
     * typeface comes from the GeosansEditText constructor.
     */
    private void applyFont(Context context) {
        applyAttributes(context, null);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CustomSearchView, 0, 0);

            try {
                // Index 0 is the first attribute of the CustomSearchView styleable; when it is
                // absent, the default search icon ID is used.
                int idIcon = a.getResourceId(0, R.drawable.default_icon_search);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    icon = getResources().getDrawable(idIcon, null);
                } else {
                    icon = getResources().getDrawable(idIcon);
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even if loading the drawable
                // throws.
                a.recycle();
            }
        }

        if (icon != null) {
            // Intrinsic bounds give the icon its own size, which onTouchEvent later reads as its
            // width.
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        // A gap of 16 px between the icon and the text.
        final int sdk16Padding = 16;
        setCompoundDrawablePadding(sdk16Padding);
        // Passing the current padding through the overridden setPadding adds 16 px per side, so a
        // left padding of 8 becomes 24.
        setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(),
                this.getPaddingBottom());

        setMaxLines(1);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setLines(1);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every call to setPadding on this view adds 16 px to each side; the values are pixels,
        // not dp.
        final int sdk16Padding = 16;
        super.setPadding(left + sdk16Padding, top + sdk16Padding, right + sdk16Padding, bottom
                + sdk16Padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is tested, so a press that starts on the text and ends on the icon
        // still counts as an icon tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (icon != null) {
                int startBound = this.getPaddingLeft();
                // The hit zone runs from the left edge to the left padding plus the icon width;
                // with 24 px padding and a 48 px icon, any release with x ≤ 72 is a search tap.
                int endBound = startBound + icon.getBounds().width();

                if ((int) event.getX() <= endBound) {
                    if (searchListener != null) {
                        searchListener.onSearch(this, this.getText());
                    }
                    // Turning the release into a cancel before super handles it stops the edit
                    // text from treating the tap as an ordinary release.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

}
