/*
 * Static helpers over the Hue SDK's stored list of known bridges and over bridge connections. They
 * clear the stored list, pick the bridge connected to most recently, disconnect a bridge, and
 * report whether a bridge's local connection is authenticated.
 */
package mobi.zenvatia.huenotification.huemanager.utils

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridge
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges
import java.util.Collections
import java.util.Comparator

class HueBridgeUtils {
    companion object {
        @JvmStatic
        fun resetStoredBridges() {
            KnownBridges.forgetAllBridges()
        }

        @JvmStatic
        fun getLastKnownBridge(): KnownBridge? {
            val bridges = KnownBridges.getAll()

            // Collections.max throws on an empty collection, hence the empty check. When several
            // bridges share the latest lastConnected value, the first one is returned.
            return when {
                bridges.isEmpty() -> null
                else -> Collections.max(bridges, LastConnectedComparator.INSTANCE)
            }
        }

        @JvmStatic
        fun disconnectToBridge(bridge: Bridge) {
            bridge.disconnect()
        }

        @JvmStatic
        fun isBridgeConnected(bridge: Bridge?): Boolean {
            // A null bridge, a missing local connection, or any state other than AUTHENTICATED all
            // give false.
            return bridge?.let {
                bridge.getBridgeConnection(BridgeConnectionType.LOCAL)?.let {
                    ConnectionState.AUTHENTICATED == it.state
                } ?: false
            } ?: false
        }

        private class LastConnectedComparator : Comparator<KnownBridge> {
            override fun compare(o1: KnownBridge, o2: KnownBridge): Int {
                return compareLastConnected(o1, o2)
            }

            fun compareLastConnected(bridge: KnownBridge, other: KnownBridge): Int {
                // This orders bridges by lastConnected in ascending order, so Collections.max
                // picks the one connected to most recently.
                return bridge.lastConnected.compareTo((other.lastConnected))
            }

            companion object {
                val INSTANCE = LastConnectedComparator()
            }
        }
    }
}
