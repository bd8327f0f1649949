/*
 * Check box that draws its label in the GeosansLight typeface loaded from the app's assets,
 * whether it is inflated from XML or created in code.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class GeosansCheckBox extends AppCompatCheckBox {


    public GeosansCheckBox(Context context) {
        super(context);
        applyFont(context);
    }

    public GeosansCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public GeosansCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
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
