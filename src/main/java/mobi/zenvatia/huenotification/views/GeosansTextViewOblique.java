/*
 * Text view that uses the oblique GeosansLight-Oblique typeface from the app's assets, in place of
 * the upright face used by the other Geosans views.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class GeosansTextViewOblique extends AppCompatTextView {


    public GeosansTextViewOblique(Context context) {
        super(context);
        applyFont(context);
    }

    public GeosansTextViewOblique(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public GeosansTextViewOblique(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Runs after the superclass constructor, so the oblique typeface replaces any typeface coming
     * from XML attributes or a style.
     */
    private void applyFont(Context context) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "GeosansLight-Oblique.ttf");
        setTypeface(myTypeface);

    }
}
