/*
 * Chains a second bridge write after a first request succeeds. On success, it stores the given
 * light locations on the group and sends the updated group to the bridge. The result is reported
 * through a new UpdateRoomListener built on the same UI callback.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

import java.util.List;

import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback;
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateRoomListener;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;

public class UpdateGroupLocationListener extends UpdateRoomListener {

    /**
     * These locations are applied to the group only once the first request succeeds.
     */
    private List<GroupLightLocation> lightLocations;

    private Group group;
    private Bridge bridge;

    public UpdateGroupLocationListener(IHueRequestUICallback callback, List<GroupLightLocation> lightLocations, Group group, Bridge bridge) {
        super(callback);
        this.lightLocations = lightLocations;
        this.group = group;
        this.bridge = bridge;
    }

    @Override
    public void onSuccess() {
        // update group
        UpdateRoomListener listener = new UpdateRoomListener(getCallback());

        // If the group, the locations or the bridge is null, the group update is skipped.
        if (group != null && lightLocations != null && bridge != null) {
            group.setLightLocations(lightLocations);
            HueHelper.updateGroup(bridge, group, listener);
        }
    }
}
