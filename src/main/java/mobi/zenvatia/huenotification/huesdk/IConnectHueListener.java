/*
 * Callbacks for the stages of a bridge connection, from push-link authentication through the
 * established, lost, disconnected and failed states.
 */
package mobi.zenvatia.huenotification.huesdk;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;

public interface IConnectHueListener {

    void pushLinkAuthentication();

    void onAuthenticated(BridgeConnection bridgeConnection);

    void onConnectionResumed();

    void onConnectionEstablished();

    void connectionLost();

    void onDisconnected();

    void onConnectionError();

    void onConnectionCanNotConnect();

}
