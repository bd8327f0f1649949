/*
 * Copies the fields of an SDK Group into a new GroupItem and returns null for a null group. Name,
 * identifier, model id, class, type and light ids are copied directly. Light locations go through
 * LightLocationConverter, and a NullPointerException there leaves them unset instead of failing
 * the whole conversion.
 */
package mobi.zenvatia.huenotification.huemanager.conventions;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;

public class GroupConverter {
    public static GroupItem convertToObj(Group group) {
        if (group == null) return null;

        GroupItem obj = new GroupItem();
        obj.setName(group.getName());
        obj.setIdentify(group.getIdentifier());
        obj.setModelId(group.getModelId());
        obj.setGroupClass(group.getGroupClass());
        obj.setType(group.getGroupType());
        obj.setLightsIdentifies(group.getLightIds());

        try {
            obj.setLightLocations(
                    LightLocationConverter.convertList(group.getLightLocations())
            );
        } catch (NullPointerException e) {
            // Light locations are left unset if the conversion fails.
        }

        return obj;
    }
}
