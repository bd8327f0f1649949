/*
 * Edit text that draws its text in the GeosansLight typeface from the app's assets on every
 * constructor path; SearchView extends it and inherits the font.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class GeosansEditText extends AppCompatEditText {


    public GeosansEditText(Context context) {
        super(context);
        applyFont(context);
    }

    public GeosansEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context);
    }

    public GeosansEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyFont(context);
    }

    /**
     * Runs after the superclass constructor, so the typeface set here replaces any typeface coming
     * from XML attributes or a style.
     */
    private void applyFont(Context context) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "GeosansLight.ttf");
        setTypeface(myTypeface);

    }
}
