/*
 * Runnable that asks the view's parents to scroll until the view's whole measured area is on
 * screen.
 */
package mobi.zenvatia.huenotification.screen_groups

import android.graphics.Rect
import android.view.View

internal class RectangleRequester(private val view: View) : Runnable {

    override fun run() {
        view.requestRectangleOnScreen(Rect(0, 0, view.measuredWidth, view.measuredHeight))
    }
}
