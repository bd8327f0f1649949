/*
 * Copies the name, identifier, model id, group class, group type and light ids of a Hue SDK Group
 * into a new GroupObj. A null group yields null, so callers must check the result before use.
 */
package mobi.zenvatia.huenotification.data;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import mobi.zenvatia.huenotification.GroupObj;

public class GroupConverter {
    public static GroupObj convertToObj(Group group) {
        if (group != null) {
            GroupObj groupObj = new GroupObj();
            groupObj.setName(group.getName());
            groupObj.setIdentify(group.getIdentifier());
            groupObj.setModelId(group.getModelId());
            groupObj.setGroupClass(group.getGroupClass());
            groupObj.setType(group.getGroupType());

            groupObj.setLightsIdentifies(group.getLightIds());
            return groupObj;
        }
        return null;
    }
}
