/*
 * Starts a Hue entertainment session for a group in two asynchronous steps: first it refreshes the
 * bridge username, then it creates and starts an Entertainment object. SDK callbacks never touch
 * the view directly. They post message codes to a Handler, which calls the view on the thread that
 * built the presenter. The started session is kept so it can be read or stopped later.
 */
package mobi.zenvatia.huenotification.huemanager.prepareEntertainment

import android.os.Handler
import android.os.Message

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.HueError
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse
import com.philips.lighting.hue.sdk.wrapper.entertainment.Callback
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment
import com.philips.lighting.hue.sdk.wrapper.entertainment.StartCallback

import java.lang.ref.WeakReference

class EntertainmentPreparePresenter(view: EntertainmentPrepareMVP.View): EntertainmentPrepareMVP.Presenter {
    /**
     * Held weakly so a pending SDK callback does not keep a closed view alive; messages that
     * arrive after the view is gone are dropped.
     */
    private var viewRef: WeakReference<EntertainmentPrepareMVP.View> = WeakReference(view)
    /**
     * Set only after a successful start and cleared once stop completes, so it is null while a
     * start is pending or has failed.
     */
    private var entertainment: Entertainment? = null

    override fun getEntertainment(): Entertainment? = entertainment

    override fun startEntertainment(bridge: Bridge, group: String) {
        // An empty id is rejected before any bridge call, so no callback or message follows.
        if (group.isEmpty())
            throw java.lang.IllegalArgumentException("Group id is not invalid")

        refreshUsernameThenStart(bridge, group)
    }

    override fun stopEntertainment() {
        if (entertainment != null) {
            // Null is written back in the stop callback rather than here, so getEntertainment
            // still returns the session until the SDK reports the stop.
            entertainment!!.stop(
                object : Callback {
                    override fun handleCallback() {
                        entertainment = null
                    }
                }
            )
        }
    }

    private fun refreshUsernameThenStart(bridge: Bridge, groupId: String) {
        bridge.refreshUsername(object : BridgeResponseCallback {
            override fun handleCallback(bridge: Bridge, returnCode: ReturnCode, list: List<ClipResponse>, list1: List<HueError>) {
                // Any return code other than SUCCESS skips the start and reports failure to the
                // view.
                if (returnCode == ReturnCode.SUCCESS) {
                    createAndStartEntertainment(bridge, groupId)
                } else
                    requestEntertainmentHandler.sendEmptyMessage(MSG_REFRESH_FAILED)
            }
        })
    }

    private fun createAndStartEntertainment(bridge: Bridge, groupId: String) {
        val tempEntertainment = Entertainment(bridge, groupId)
        tempEntertainment.start(object : StartCallback {
            override fun handleCallback(startStatus: StartCallback.StartStatus?) {
                if (startStatus == StartCallback.StartStatus.Success) {

                    // Assigned only on success, so a failed start leaves any earlier session
                    // reference unchanged.
                    entertainment = tempEntertainment

                    requestEntertainmentHandler.sendEmptyMessage(MSG_START_ENTERTAINMENT_SUCCESS)
                } else
                    requestEntertainmentHandler.sendEmptyMessage(MSG_START_ENTERTAINMENT_FAILED)
            }
        })
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the presenter, and that thread must have one.
     */
    private val requestEntertainmentHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A refresh failure and a start failure both reach the view as
                // startEntertainmentFailed.
                MSG_REFRESH_FAILED->{
                    if (viewRef.get() != null)
                        viewRef.get()!!.startEntertainmentFailed()
                }

                MSG_START_ENTERTAINMENT_FAILED -> viewRef.get()?.startEntertainmentFailed()

                MSG_START_ENTERTAINMENT_SUCCESS -> viewRef.get()?.startEntertainmentSuccess()
            }
        }
    }
}
