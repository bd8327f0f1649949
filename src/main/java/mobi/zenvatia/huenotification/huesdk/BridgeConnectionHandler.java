/*
 * Translates SDK connection events and errors into Handler messages with integer codes, then sends
 * each to an IConnectHueListener on the Handler's thread. onConnectionEvent and onConnectionError
 * post the codes, and handleMessage maps each code back to one listener method. The listener is
 * held weakly and checked when a message is handled; removeAllMsg discards anything still pending.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestError;
import com.philips.lighting.hue.sdk.wrapper.domain.HttpRequestErrorCode;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.lang.ref.WeakReference;
import java.util.List;

public class BridgeConnectionHandler {

    private WeakReference<IConnectHueListener> listenerRef;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object and messages run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IConnectHueListener listener = listenerRef.get();
            if(listener != null) {
                final Object obj = msg.obj;
                // Codes match those posted below: 1006 carries the BridgeConnection in msg.obj,
                // 1008 comes from a cannot-connect HTTP error, and 1001 from any other error.
                switch (msg.what) {
                    case 1007:
                        listener.onConnectionEstablished();
                        return;
                    case 1002:
                        listener.pushLinkAuthentication();
                        return;
                    case 1006:
                        // A missing or wrong-type obj still reports authentication, with null,
                        // which BaseFindBridgeActivity.onAuthenticated ignores.
                        if(obj != null && obj instanceof BridgeConnection) {
                            listener.onAuthenticated((BridgeConnection) obj);
                        } else {
                            listener.onAuthenticated(null);
                        }
                        return;
                    case 1003:
                        listener.connectionLost();
                        return;
                    case 1004:
                        listener.onConnectionResumed();
                        return;
                    case 1001:
                        listener.onConnectionError();
                        return;
                    case 1005:
                        listener.onDisconnected();
                        return;
                    case 1008:
                        listener.onConnectionCanNotConnect();
                        break;
                }
                super.handleMessage(msg);
            }
        }

    };

    public BridgeConnectionHandler(IConnectHueListener listener) {
        listenerRef = new WeakReference<IConnectHueListener>(listener);
    }

    /**
     * Posts nothing if the listener is gone, or for event types not listed here.
     */
    public void onConnectionEvent(BridgeConnection obj, ConnectionEvent eventType) {
        IConnectHueListener listener = listenerRef.get();
        if( listener == null ) return;
        switch (eventType) {
            case AUTHENTICATED:
                if(handler != null) {
                    final Message message = new Message();
                    message.what = 1006;
                    message.obj = obj;
                    handler.sendMessage(message);
                }
                break;
            case CONNECTION_LOST:
                if(handler != null) {
                    handler.sendEmptyMessage(1003);
                }
                break;
            case CONNECTION_RESTORED:
                if(handler != null) {
                    handler.sendEmptyMessage(1004);
                }
                break;
            case DISCONNECTED:
                if(handler != null) {
                    handler.sendEmptyMessage(1005);
                }
                break;
            case NOT_AUTHENTICATED:
                if(handler != null) {
                    handler.sendEmptyMessage(1002);
                }
                break;
            case CONNECTED:
                if(handler != null) {
                    handler.sendEmptyMessage(1007);
                }
                break;
            default:
                return;
        }
    }

    /**
     * Only the first error is inspected. An HttpRequestError with code CANNOT_CONNECT posts 1008;
     * anything else, including a null or empty list, posts 1001. The listener is checked only when
     * the message is handled.
     */
    public void onConnectionError(BridgeConnection bridgeConnection, List<HueError> errorList) {
        if (handler != null) {
            if (errorList != null && !errorList.isEmpty()) {
                HueError error = errorList.get(0);
                if (error instanceof HttpRequestError) {
                    HttpRequestError httpError = (HttpRequestError) error;
                    if (HttpRequestErrorCode.CANNOT_CONNECT == httpError.getCode()) {
                        handler.sendEmptyMessage(1008);
                        return;
                    }
                }
            }
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * Passing null removes every pending message and callback on this handler.
     */
    public void removeAllMsg() {
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }
}
