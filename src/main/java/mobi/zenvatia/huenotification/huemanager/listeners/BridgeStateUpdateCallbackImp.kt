/*
 * Forwards Hue SDK bridge-state updates to an IBridgeStateListener on the main thread, reacting
 * only to FULL_CONFIG. onBridgeStateUpdated sends an empty KEY_MSG_SUCCESS message to a
 * main-looper Handler. That handler calls onBridgeConnected only if the weakly held listener still
 * exists.
 */
package mobi.zenvatia.huenotification.huemanager.listeners

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge

import java.lang.ref.WeakReference

import mobi.zenvatia.huenotification.huemanager.interfaces.IBridgeStateListener

class BridgeStateUpdateCallbackImp(listener: IBridgeStateListener) : BridgeStateUpdatedCallback() {
    private var weakListener = WeakReference(listener)
    /**
     * This same code is sent by onBridgeStateUpdated and checked by the handler. Any other what
     * value is ignored.
     */
    val KEY_MSG_SUCCESS = 1002
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val listener = weakListener.get()
            if (msg.what == KEY_MSG_SUCCESS && listener != null)
                listener.onBridgeConnected()
        }
    }

    override fun onBridgeStateUpdated(
        bridge: Bridge?,
        event: BridgeStateUpdatedEvent?
    ) {
        // A null event sends nothing.
        if (event == null) {
            return
        }
        when (event) {
            // INITIALIZED and all other events are dropped, so the listener learns only of the
            // complete configuration.
            BridgeStateUpdatedEvent.INITIALIZED -> Unit
            BridgeStateUpdatedEvent.FULL_CONFIG -> handler.sendEmptyMessage(KEY_MSG_SUCCESS)
            else -> Unit
        }
    }

}
