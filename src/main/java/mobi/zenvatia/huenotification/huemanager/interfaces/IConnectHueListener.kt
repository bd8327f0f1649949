package mobi.zenvatia.huenotification.huemanager.interfaces

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection

interface IConnectHueListener {

    /**
     * callback when complete connecting
     */
    fun onConnectionEstablished()

    fun onConnectionResumed()

    /**
     * Receives null when the authenticated event carried no BridgeConnection.
     */
    fun onAuthenticated(connection: BridgeConnection?)

    fun connectionLost()


    fun onConnectionError()

    /**
     * callback when the bridge connection is closed
     */
    fun onDisconnected()

    /**
     * callback when pairing action
     */
    fun pushLinkAuthentication()

}
