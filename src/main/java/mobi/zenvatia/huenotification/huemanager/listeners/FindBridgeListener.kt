/*
 * Base class for bridge discovery callbacks. It moves the SDK's onFinished result onto the Android
 * main thread and hands it to the subclass's onDiscoveryFinished. isCancelled is only stored and
 * settable here; this class never reads it.
 */
package mobi.zenvatia.huenotification.huemanager.listeners

import android.os.Handler
import android.os.Looper

import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryCallback
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode

abstract class FindBridgeListener(isCancelled : Boolean) : BridgeDiscoveryCallback() {
    private var handler = Handler(Looper.getMainLooper())
    var isCancelled: Boolean=isCancelled
    /**
     * The list and return code pass through unchanged, nulls included. Because they are posted,
     * onFinished returns before the subclass sees them.
     */
    override fun onFinished(bridge: MutableList<BridgeDiscoveryResult>?, returnCode: ReturnCode?) {
        handler.post(object : Runnable{
            override fun run() {
                onDiscoveryFinished(bridge,returnCode)
            }

        })

    }

    abstract fun onDiscoveryFinished(bridge: MutableList<BridgeDiscoveryResult>?, returnCode: ReturnCode?)
}
