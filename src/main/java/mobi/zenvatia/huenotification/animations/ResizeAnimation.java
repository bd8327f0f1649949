/*
 * Animates a view's height from the height it has at construction to a target height. On each
 * frame it writes the interpolated value into the view's layout params and requests a new layout.
 */
package mobi.zenvatia.huenotification.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation
{
    private View view;
    private final int targetHeight;
    private final int startHeight;

    public ResizeAnimation(View view, int targetHeight)
    {
        this.view = view;
        this.targetHeight = targetHeight;
        // The start height is read once, here, so the view should already be measured; before
        // layout getHeight() returns 0 and the animation then grows from zero.
        this.startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Linear blend cast to int: from 100 to 300 at interpolatedTime 0.5 gives 100 + 200 * 0.5
        // = 200.
        int newHeight = (int) (startHeight + ((targetHeight - startHeight) * interpolatedTime));
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds()
    {
        return true;
    }
}
