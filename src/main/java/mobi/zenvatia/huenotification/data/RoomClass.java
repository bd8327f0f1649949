/*
 * Pairs a Hue SDK GroupClass with two int resource ids, one for a name and one for an icon; all
 * three are set through setters and stay 0 or null until then.
 */
package mobi.zenvatia.huenotification.data;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

public class RoomClass {
    private GroupClass roomClass;
    private int nameRes;
    private int iconRes;

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public void setRoomClass(GroupClass roomClass) {
        this.roomClass = roomClass;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public GroupClass getRoomClass() {
        return roomClass;
    }
}
