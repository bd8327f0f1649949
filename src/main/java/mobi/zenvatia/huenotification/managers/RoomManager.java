/*
 * Builds a new list with one RoomClass, holding icon, name and group class, for each GroupClass
 * value in declaration order. TV, UNKNOWN, NONE and FREE fall through to the break and get no
 * entry.
 */
package mobi.zenvatia.huenotification.managers;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.constance.HueConstance;
import mobi.zenvatia.huenotification.data.RoomClass;

public class RoomManager {
  public static List<RoomClass> getAllRoomClass() {
    List<RoomClass> list = new ArrayList<>();
    for (GroupClass gc: GroupClass.values()) {


      if (gc != null) {
        switch (gc) {
          case TV:
          case UNKNOWN:
          case NONE:
          case FREE:
            break;
          default:
            RoomClass rc = new RoomClass();
            rc.setIconRes(HueConstance.getClassIconRes(gc));
            rc.setNameRes(HueConstance.getClassName(gc));
            rc.setRoomClass(gc);
            list.add(rc);
        }
      }

    }
    return list;
  }
}
