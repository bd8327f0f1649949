// Stand-in for the Hue SDK, written from the app's calls only; the bridge's room "class"; OTHER is the bridge's "Other".
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

public enum GroupClass {
    LIVING_ROOM(1), KITCHEN(2), DINING(3), BEDROOM(4), KIDS_BEDROOM(5), BATHROOM(6), NURSERY(7),
    RECREATION(8), OFFICE(9), GYM(10), HALLWAY(11), TOILET(12), FRONT_DOOR(13), GARAGE(14),
    TERRACE(15), GARDEN(16), DRIVEWAY(17), CARPORT(18), TV(19), FREE(20), OTHER(21), NONE(22),
    UNKNOWN(0);

    private final int value;

    GroupClass(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** UNKNOWN for a value no class has. */
    public static GroupClass fromValue(int value) {
        for (GroupClass groupClass : values()) {
            if (groupClass.value == value) {
                return groupClass;
            }
        }
        return UNKNOWN;
    }
}
