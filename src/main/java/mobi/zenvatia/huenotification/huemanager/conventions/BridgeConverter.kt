/*
 * Turns SDK Bridge objects into the app's BridgeItem records, one per bridge, keeping list order.
 */
package mobi.zenvatia.huenotification.huemanager.conventions

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge

import mobi.zenvatia.huenotification.huemanager.datas.BridgeItem
import mobi.zenvatia.huenotification.huemanager.utils.HueBridgeHelper

class BridgeConverter {
    companion object {
        @JvmStatic
        fun convertFromList(bridges: List<Bridge>): List<BridgeItem> {
            return bridges.map {
                convertItem(it)
            }
        }

        @JvmStatic
        fun convertItem(bridge: Bridge): BridgeItem {
            // Each missing field becomes an empty string, so BridgeItem never receives null here.
            return BridgeItem(
                bridge.identifier ?: "",
                bridge.name ?: "",
                HueBridgeHelper.getIpAddressLocal(bridge) ?: "",
                HueBridgeHelper.getFirmwareVersion(bridge) ?: ""
            )
        }
    }
}
