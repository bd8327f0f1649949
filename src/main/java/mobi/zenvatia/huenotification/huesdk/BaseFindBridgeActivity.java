/*
 * Base activity that finds or restores a bridge connection and turns SDK callbacks into calls on
 * its own listener methods. findBridge reuses an authenticated bridge held in BridgeSingleton.
 * Otherwise it connects to the bridge from getLastConnectedBridge, or starts UPnP discovery, and
 * the subclass shows the matching UI. connectTo registers weak-reference SDK callbacks that call
 * back into this activity, which hands the events to Handler-backed objects that post them to the
 * listener methods here. Authentication stores the bridge in BridgeSingleton and starts
 * heartbeats; a later FULL_CONFIG state update triggers onBridgeConnected, which tears down
 * handlers and callbacks and calls onCompleteConnected.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;

import mobi.zenvatia.huenotification.R;

public abstract class BaseFindBridgeActivity extends FindBridgeActivity implements IConnectHueListener, IStateUpdateListener {

    /**
     * Kept so cancelConnectingBridge and onBridgeConnected can unregister the state callback from
     * the bridge.
     */
    protected BridgeConnectionCallback mConnectionCb;
    protected BridgeStateUpdatedCallbackImp mStateCb;

    /**
     * Set to null once connected, which makes the forwarding methods below ignore any later
     * events.
     */
    protected BridgeConnectionHandler mConnectionHandler;
    protected BridgeStateUpdatedHandler mStateHandler;
    /**
     * Bridge currently being connected by connectTo; cleared by cancelConnectingBridge.
     */
    protected Bridge mConnectingBridge;

    public abstract void findBridgeUI();
    public abstract void connectStoredBridgeUI();
    protected abstract void onCompleteConnected();

    /**
     * Returns true if BridgeSingleton holds a bridge whose LOCAL connection is authenticated; a
     * held bridge in any other state is disconnected and the singleton cleared, so the caller
     * starts a fresh search. The local variable is separate from the mConnectingBridge field,
     * which this method leaves alone.
     */
    protected boolean restoreConnection() {
        Bridge mConnectingBridge = BridgeSingleton.getInstance();
        if(mConnectingBridge != null) {
            BridgeConnection connectionExisted = mConnectingBridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if(connectionExisted != null && ConnectionState.AUTHENTICATED.equals(connectionExisted.getState())) return true;
            disconnectToBridge(mConnectingBridge);
            BridgeSingleton.setInstance(null);
        }
        return false;
    }

    /**
     * Builds a non-cancelable dialog with a custom title and message layout; a button is added
     * only when its listener is non-null, so passing null omits it. The builder is returned for
     * the caller to show.
     */
    @NonNull
    protected AlertDialog.Builder informDialog(String title, String message,
                                               String negativeName, DialogInterface.OnClickListener negativeClicked,
                                               String positiveName, DialogInterface.OnClickListener positiveClicked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if(negativeClicked != null) {
            builder.setNegativeButton(negativeName, negativeClicked);
        }
        if(positiveClicked != null) {
            builder.setPositiveButton(positiveName, positiveClicked);
        }

        View dialogLayout = getLayoutInflater().inflate(R.layout.infomation_dlg, null, false);
        TextView tvTitle = (TextView)dialogLayout.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        TextView tvMessage = (TextView)dialogLayout.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        builder.setView(dialogLayout);
        return builder;
    }

    /**
     * Detaches both callbacks before removing and disconnecting the LOCAL connection; the
     * connection itself is disconnected only if one existed.
     */
    protected void cancelConnectingBridge() {
        if(mConnectingBridge != null) {
            mConnectingBridge.setBridgeConnectionCallback(null);
            if(mStateCb != null) mConnectingBridge.removeBridgeStatedUpdatedCallback(mStateCb);
            BridgeConnection connection = mConnectingBridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            mConnectingBridge.removeBridgeConnection(connection);
            mConnectingBridge.disconnect();
            if(connection != null) connection.disconnect();
            mConnectingBridge = null;
        }
    }

    /**
     * Creates fresh handlers and callbacks for every attempt, replacing earlier ones; the
     * forwarding methods drop events while the handlers are null, so they are created before
     * connectBridge.
     */
    protected void connectTo(Bridge bridge) {
        if(bridge != null) {
            mStateHandler = new BridgeStateUpdatedHandler(this);
            mStateCb = new BridgeStateUpdatedCallbackImp(this);
            mConnectionHandler = new BridgeConnectionHandler(this);
            mConnectionCb = new BridgeConnectionCallbackImp(this);
            connectBridge(bridge, mConnectionCb, mStateCb);
            mConnectingBridge = bridge;
        }
    }

    /**
     * Order matters: an already-authenticated bridge finishes at once, a stored bridge is
     * reconnected, and only when neither exists does discovery start.
     */
    protected void findBridge() {
        if(restoreConnection()) {
            onCompleteConnected();
            return;
        }
        Bridge storedBridge = getLastConnectedBridge();
        if (storedBridge == null) {
            findBridgeUPNP();
            findBridgeUI();
        } else {
            connectTo(storedBridge);
            connectStoredBridgeUI();
        }
    }

    /**
     * Reached from BridgeConnectionCallbackImp; ignored after onBridgeConnected has cleared the
     * handler.
     */
    @Override
    public void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent) {
        if(mConnectionHandler != null) mConnectionHandler.onConnectionEvent(bridgeConnection, connectionEvent);
    }

    @Override
    public void onConnectionError(BridgeConnection bridgeConnection, List errorList) {
        if(mConnectionHandler != null) mConnectionHandler.onConnectionError(bridgeConnection, errorList);
    }

    @Override
    public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent) {
        if(mStateHandler != null) mStateHandler.onBridgeStateUpdated(bridge, bridgeStateUpdatedEvent);
    }

    /**
     * Clears pending messages and drops both handlers so later events are ignored. It then
     * detaches the callbacks from the bridge that onAuthenticated put in BridgeSingleton, and
     * calls onCompleteConnected only if that bridge is present.
     */
    @Override
    public void onBridgeConnected() {
        if(mStateHandler != null) {
            mStateHandler.removeAllMsg();
            mStateHandler = null;
        }
        if(mConnectionHandler != null) {
            mConnectionHandler.removeAllMsg();
            mConnectionHandler = null;
        }

        Bridge bridge = BridgeSingleton.getInstance();
        if(bridge != null) {
            bridge.removeBridgeStatedUpdatedCallback(mStateCb);
            bridge.setBridgeConnectionCallback(null);

            onCompleteConnected();
        }
    }

    /**
     * Publishes the bridge in BridgeSingleton, then starts a periodic FULL_CONFIG heartbeat at an
     * interval of 3000 and asks for one at once; the FULL_CONFIG state update that follows is what
     * leads to onBridgeConnected.
     */
    @Override
    public void onAuthenticated(BridgeConnection bridgeConnection) {
        if(bridgeConnection == null) return;
        final Bridge bridge = bridgeConnection.getBridge();
        if(bridge != null) {
            BridgeSingleton.setInstance(bridge);
            HeartbeatManager heartbeat = bridgeConnection.getHeartbeatManager();
            heartbeat.startHeartbeat(BridgeStateCacheType.FULL_CONFIG, 3000);
            heartbeat.performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
        }
    }

    /**
     * CONNECTED events need no action at this level.
     */
    @Override
    public void onConnectionEstablished() {}
}
