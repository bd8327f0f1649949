/*
 * Single callback that BridgeStateUpdateCallbackImp fires once a bridge reports full
 * configuration.
 */
package mobi.zenvatia.huenotification.huemanager.interfaces

interface IBridgeStateListener {

    fun onBridgeConnected()

}
