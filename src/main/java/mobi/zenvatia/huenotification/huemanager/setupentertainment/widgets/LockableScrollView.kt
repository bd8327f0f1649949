/*
 * A ScrollView whose scrolling can be switched off with scrollable: when it is false, it neither
 * intercepts child gestures nor accepts a new down event, so it cannot start a scroll.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class LockableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var scrollable: Boolean = true

    // A gesture can only start scrolling while the view is scrollable
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> scrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves the whole gesture to the children, so a drag over a child is not
        // taken over by this view.
        return scrollable && super.onInterceptTouchEvent(ev)
    }
}
