// Stand-in for the Hue SDK, written from the app's calls only; a bridge group (room, entertainment area, ...); cached copies carry the bridge's id.
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import java.util.List;

public class Group {
    private String name;
    private GroupType groupType;
    private GroupClass groupClass;
    private List<String> lightIds;
    private List<GroupLightLocation> lightLocations;
    private GroupStream stream;

    /** Null for a group not yet on the bridge; groups from the bridge state have their id. */
    public String getIdentifier() {
        return null;
    }

    /** Null unless the bridge gave the group a model id. */
    public String getModelId() {
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    public void setGroupClass(GroupClass groupClass) {
        this.groupClass = groupClass;
    }

    public List<String> getLightIds() {
        return lightIds;
    }

    public void setLightIds(List<String> lightIds) {
        this.lightIds = lightIds;
    }

    /** May be null. */
    public List<GroupLightLocation> getLightLocations() {
        return lightLocations;
    }

    public void setLightLocations(List<GroupLightLocation> lightLocations) {
        this.lightLocations = lightLocations;
    }

    public GroupStream getStream() {
        return stream;
    }

    public void setStream(GroupStream stream) {
        this.stream = stream;
    }
}
