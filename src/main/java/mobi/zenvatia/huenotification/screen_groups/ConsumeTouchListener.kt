/*
 * Shared touch listener that returns true for every event, so the view it guards swallows all
 * touches.
 */
package mobi.zenvatia.huenotification.screen_groups

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true
    }
}
