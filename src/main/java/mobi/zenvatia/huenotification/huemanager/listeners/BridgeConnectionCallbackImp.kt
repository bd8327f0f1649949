/*
 * Relays Hue SDK connection events to an IConnectHueListener on the Android main thread, whichever
 * thread the SDK calls from. onConnectionEvent maps each ConnectionEvent to a private message code
 * and sends it to a Handler bound to the main looper. handleMessage then turns the code back into
 * the matching listener method. Only AUTHENTICATED carries a payload, the BridgeConnection placed
 * in the message's obj. The listener is held weakly, so messages that arrive after it has been
 * collected are dropped without any call.
 */
package mobi.zenvatia.huenotification.huemanager.listeners

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent
import com.philips.lighting.hue.sdk.wrapper.domain.HueError

import java.lang.ref.WeakReference

import mobi.zenvatia.huenotification.huemanager.interfaces.IConnectHueListener

/**
 * callback class of connection hue bridge
 */
class BridgeConnectionCallbackImp(listener: IConnectHueListener) : BridgeConnectionCallback() {
    /**
     * A weak reference means this callback does not keep the listener alive. Every dispatch
     * re-reads it.
     */
    private var weakListener = WeakReference(listener)
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Read once per message. If it is null, the message is discarded and no listener
            // method runs.
            val listener = weakListener.get()
            if (listener != null) {
                when (msg.what) {
                    KEY_CONNECTED -> listener.onConnectionEstablished()
                    KEY_COULD_NOT_CONNECT -> listener.onConnectionError()
                    KEY_CONNECTION_LOST -> listener.connectionLost()
                    KEY_CONNECTION_RESTORED -> listener.onConnectionResumed()
                    KEY_DISCONNECTED -> listener.onDisconnected()
                    KEY_NOT_AUTHENTICATED -> listener.pushLinkAuthentication()
                    KEY_AUTHENTICATED -> {
                        val obj = msg.obj
                        // The obj is null when the SDK passed a null bridgeConnection. The type
                        // check also turns any other kind of object into null, so onAuthenticated
                        // receives either the connection or null.
                        if (obj != null && obj is BridgeConnection) {
                            listener.onAuthenticated(obj)
                        } else {
                            listener.onAuthenticated(null)
                        }
                    }
                    else -> super.handleMessage(msg)
                }
            }

        }
    }

    override fun onConnectionEvent(bridgeConnection: BridgeConnection?, event: ConnectionEvent?) {
        // A null event posts nothing, so the listener hears nothing.
        if (event == null) {
            return
        }
        // Events not listed here fall through to Unit and produce no callback.
        when (event) {
            ConnectionEvent.CONNECTED -> handler.sendEmptyMessage(KEY_CONNECTED)
            ConnectionEvent.COULD_NOT_CONNECT -> handler.sendEmptyMessage(KEY_COULD_NOT_CONNECT)
            ConnectionEvent.CONNECTION_LOST -> handler.sendEmptyMessage(KEY_CONNECTION_LOST)
            ConnectionEvent.CONNECTION_RESTORED -> handler.sendEmptyMessage(KEY_CONNECTION_RESTORED)
            ConnectionEvent.DISCONNECTED -> handler.sendEmptyMessage(KEY_DISCONNECTED)
            ConnectionEvent.NOT_AUTHENTICATED -> handler.sendEmptyMessage(KEY_NOT_AUTHENTICATED)
            ConnectionEvent.AUTHENTICATED -> {
                // A full Message is built, rather than an empty one, so the connection can travel
                // in obj to the main thread.
                val message = Message()
                message.what = KEY_AUTHENTICATED
                message.obj = bridgeConnection
                handler.sendMessage(message)
            }
            else -> Unit
        }
    }

    override fun onConnectionError(
        bridgeConnection: BridgeConnection?,
        errors: List<HueError>?
    ) {
    }

    /**
     * Each code must be distinct, because handleMessage maps a code back to exactly one event. For
     * example, 1006 means AUTHENTICATED and 1007 means CONNECTED.
     */
    companion object {
        private val KEY_CONNECTED = 1007
        private val KEY_COULD_NOT_CONNECT = 1001
        private val KEY_NOT_AUTHENTICATED = 1002
        private val KEY_CONNECTION_LOST = 1003
        private val KEY_CONNECTION_RESTORED = 1004
        private val KEY_DISCONNECTED = 1005
        private val KEY_AUTHENTICATED = 1006

    }


}
