// Stand-in for the Hue SDK, written from the app's calls only; the bridge's group "type"; any other type reads as UNKNOWN.
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

public enum GroupType {
    ROOM(1), ENTERTAINMENT(2), UNKNOWN(0);

    private final int value;

    GroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** UNKNOWN for a value no type has. */
    public static GroupType fromValue(int value) {
        for (GroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
