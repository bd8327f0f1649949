package mobi.zenvatia.huenotification.huemanager.listeners

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation

import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper

class UpdateGroupLocationListener(groupLocation: List<GroupLightLocation>, group:Group, bridge: Bridge, callback: IHueRequestUICallback) : UpdateRoomListener(callback) {

    var groupLocation: List<GroupLightLocation> = groupLocation
    var group: Group = group
    var bridge: Bridge = bridge

    /**
     * Runs after a first request succeeds: the new light locations are pushed with a second group
     * update, whose result alone reaches the callback.
     */
    override fun onSuccess() {
        val listener = UpdateRoomListener(callback)
        group.lightLocations = groupLocation
        HueHelper.updateGroup(bridge, group, listener)

    }
}
