/*
 * Button that draws its text in the GeosansLight typeface loaded from the app's assets, whichever
 * constructor built it, whether inflated from XML or created in code.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class GeosansButton extends AppCompatButton {


    public GeosansButton(Context context) {
        super(context);
        applyFont(context);
    }

    public GeosansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public GeosansButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
