/*
 * Reads lights and groups from a Hue bridge through HueHelper, turns them into the app's LightObj
 * and GroupObj types, and builds or edits SDK Group objects from a GroupObj. Ungrouped lights come
 * from taking the bridge's full light map and removing every light listed in a room. Several
 * methods filter the list they were given or fetched in place and return that same list, so
 * callers see the change in their own collection. Several also return null rather than an empty
 * list when nothing is found, so callers must check.
 */
package mobi.zenvatia.huenotification.helpers;

import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.data.GroupConverter;
import mobi.zenvatia.huenotification.data.LightConverter;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.utils.StringUtils;

public class HueManager {
  /**
   * Only the LOCAL connection counts, and only in the AUTHENTICATED state; any other state, or no
   * connection, gives false.
   */
  public static boolean isBridgeConnected(Bridge bridge) {
    if (bridge == null) return false;
    BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
    if (bridgeConnection == null) return false;
    ConnectionState state = bridgeConnection.getState();
    return ConnectionState.AUTHENTICATED.equals(state);
  }

  /**
   * Returns null, not an empty list, when there is no bridge or HueHelper finds no lights;
   * otherwise one LightObj per light point in HueHelper's order.
   */
  public static final ArrayList<LightObj> getAllLight(Bridge bridge) {
    if (bridge == null) {
      return null;
    }
    List<LightPoint> lightPoints = HueHelper.getAllLights(bridge);
    if (lightPoints == null || lightPoints.isEmpty()) {
      return null;
    }
    ArrayList<LightObj> lightHueList = new ArrayList<>();
    for (LightPoint lightPoint : lightPoints) {
      lightHueList.add(LightConverter.convertLightToObj(lightPoint));
    }
    return lightHueList;
  }

  /**
   * Ungrouped here means not in any ROOM group; membership in groups of other types does not
   * count. The result is never null, since the conversion yields an empty list for a null or empty
   * map.
   */
  public static final List<LightObj> getUnGroupLights(Bridge bridge) {
    Map<String, LightPoint> unGroupLights = getUnGroupLightMap(bridge, GroupType.ROOM);
    List<LightObj> result = convertToLightObjList(unGroupLights);
    return result;
  }

  /**
   * Uses the same room-based filter as getUnGroupLights but keeps only the map keys, skipping null
   * ones; the result is never null.
   */
  public static final List<String> getUnGroupLightIds(Bridge bridge) {
    Map<String, LightPoint> unGroupLights = getUnGroupLightMap(bridge, GroupType.ROOM);
    List<String> result = new ArrayList<>();
    if (unGroupLights != null && !unGroupLights.isEmpty()) {
      for (Map.Entry<String, LightPoint> entry : unGroupLights.entrySet()) {
        String value = entry.getKey();
        if (value != null) {
          result.add(value);
        }
      }
    }
    return result;
  }

  /**
   * Copies the elements into a new ArrayList, so adding to or removing from the result leaves the
   * input list as it was; null stays null.
   */
  public static final ArrayList<LightObj> convertToArrayList(List<LightObj> lights) {
    if (lights == null) return null;
    ArrayList<LightObj> result = new ArrayList<>();
    result.addAll(lights);
    return result;
  }

  /**
   * Lights of the given rooms come first, then the explicit light ids, and the combined list is
   * passed through StringUtils.filterDuplicate; a null lightIds list adds nothing.
   */
  public static List<String> getLightIdsFrom(List<String> roomIds, List<String> lightIds, Bridge bridge) {
    List<String> result = new ArrayList<>();
    List<String> list = HueHelper.getLightIdsOf(roomIds, bridge);
    if (list != null) {
      result.addAll(list);
    }
    if (lightIds != null) {
      result.addAll(lightIds);
    }
    return StringUtils.filterDuplicate(result);
  }

  /**
   * Edits groupIds in place, removing through the iterator so the loop avoids a
   * ConcurrentModificationException. Example: ids [1, 5] with map keys {1, 2} leaves [1]. A null
   * or empty list or a null map returns the input untouched.
   */
  public static List<String> removeNotExistsGroupId(List<String> groupIds, Map<String, Group> groupMap) {
    if (groupIds == null || groupIds.isEmpty() || groupMap == null) {
      return groupIds;
    }
    Iterator<String> iterator = groupIds.iterator();
    while (iterator.hasNext()) {
      if (!groupMap.containsKey(iterator.next())) {
        iterator.remove();
      }
    }
    return groupIds;
  }

  /**
   * A null type returns every group unfiltered; otherwise groups of a different type are removed
   * from the freshly built list. Returns null when the bridge is null or has no groups.
   */
  public static final ArrayList<GroupObj> getAllGroupFiltered(GroupType type, Bridge bridge) {
    ArrayList<GroupObj> groupObjs = getAllGroupObjs(bridge);
    if (type == null) {
      return groupObjs;
    }
    if (groupObjs != null) {
      Iterator<GroupObj> iterator = groupObjs.iterator();
      while (iterator.hasNext()) {
        if (!type.equals(iterator.next().getType())) {
          iterator.remove();
        }
      }
    }
    return groupObjs;
  }

  /**
   * Tells whether a room other than roomId already uses this exact, case-sensitive name. Skipping
   * roomId's own room keeps a room from counting against its current name, and an empty roomId
   * checks every room. An empty name is never reported as taken.
   */
  public static boolean containRoomName(String roomId, String name, Bridge bridge) {
    if (TextUtils.isEmpty(name)) {
      return false;
    }
    List<Group> rooms = HueHelper.getAllRoom(bridge);
    if (rooms == null || rooms.isEmpty()) {
      return false;
    }
    for (Group room : rooms) {
      if (room == null) {
        continue;
      }
      if (!TextUtils.isEmpty(roomId)) {
        if (roomId.equals(room.getIdentifier())) {
          continue;
        }
      }
      if (name.equals(room.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds a fresh Group carrying the GroupObj's name, lights, class and type; no identifier is
   * set here.
   */
  public static Group createNewGroup(GroupObj groupObj) {
    if (groupObj == null) return null;
    Group group = new Group();
    group.setName(groupObj.getName());
    group.setLightIds(groupObj.getLightsIdentifies());
    group.setGroupClass(groupObj.getGroupClass());
    group.setGroupType(groupObj.getType());
    return group;
  }

  /**
   * Looks up the existing Group by the GroupObj's identify in HueHelper's map, overwrites its
   * name, lights, type and class on that same object, and returns it. Returns null when groupObj
   * is null, the map is null, or no group has that id.
   */
  public static Group getUpdatedGroup(GroupObj groupObj, Bridge bridge) {
    if (groupObj == null) {
      return null;
    }
    Map<String, Group> groupMap = HueHelper.getGroupMap(bridge);
    if (groupMap != null) {
      String identify = groupObj.getIdentify();
      Group group = groupMap.get(identify);
      if (group == null) {
        return null;
      }
      group.setName(groupObj.getName());
      group.setLightIds(groupObj.getLightsIdentifies());
      group.setGroupType(groupObj.getType());
      group.setGroupClass(groupObj.getGroupClass());
      return group;
    }
    return null;
  }

  /**
   * Keeps the rooms whose light ids StringUtils.isContainDuplicateString matches against lightIds
   * and removes the rest from HueHelper's list. The room named by excludeGroupId skips the test,
   * so it stays in the result. Returns null for null or empty lightIds; a null or empty room list
   * is returned as is.
   */
  public static List<Group> getContainLightGroup(String excludeGroupId, List<String> lightIds, Bridge bridge) {
    if (lightIds == null || lightIds.isEmpty()) {
      return null;
    }
    List<Group> allRoom = HueHelper.getAllRoom(bridge);
    if (allRoom != null && !allRoom.isEmpty()) {
      Iterator<Group> iterator = allRoom.iterator();
      while (iterator.hasNext()) {
        Group group = iterator.next();
        if (!TextUtils.isEmpty(excludeGroupId) && excludeGroupId.equals(group.getIdentifier())) {
          continue;
        }
        boolean contain = StringUtils.isContainDuplicateString(group.getLightIds(), lightIds);
        if (!contain) {
          iterator.remove();
        }
      }
    }
    return allRoom;
  }

  /**
   * Works like getContainLightGroup, but each matching room also has its light ids replaced by
   * StringUtils.removeDuplicate(groupLightIds, lightIds), changing those Group objects in place.
   * Unlike getContainLightGroup, it returns null when there are no rooms.
   */
  public static List<Group> getResolveConflictGroup(String excludeGroupId,
                                          List<String> lightIds,
                                          Bridge bridge) {
    if (lightIds == null || lightIds.isEmpty()) {
      return null;
    }
    List<Group> allRoom = HueHelper.getAllRoom(bridge);
    if (allRoom == null || allRoom.isEmpty()) {
      return null;
    }
    Iterator<Group> iterator = allRoom.iterator();
    while (iterator.hasNext()) {
      Group group = iterator.next();
      if (!TextUtils.isEmpty(excludeGroupId) && excludeGroupId.equals(group.getIdentifier())) {
        continue;
      }
      List<String> groupLightIds = group.getLightIds();
      boolean contain = StringUtils.isContainDuplicateString(groupLightIds, lightIds);
      if (contain) {
        List<String> removeLightIds = StringUtils.removeDuplicate(groupLightIds, lightIds);
        group.setLightIds(removeLightIds);
      } else {
        iterator.remove();
      }
    }
    return allRoom;
  }

  // private func
  private final static Map<String, LightPoint> getUnGroupLightMap(Bridge bridge, GroupType type) {
    // Starts from HueHelper's map of every light keyed by id and, for each group of the given
    // type, removes that group's light ids in place; what remains are lights outside those groups.
    // With no groups of that type, the full map comes back.
    ArrayList<GroupObj> roomObjs = getAllGroupFiltered(type, bridge);
    Map<String, LightPoint> totalAppLights = HueHelper.getAllMapLights(bridge);
    if (roomObjs == null || roomObjs.isEmpty()) {
      return totalAppLights;
    }
    for (GroupObj roomObj : roomObjs) {
      if (roomObj == null) continue;
      List<String> lightIdsentifies = roomObj.getLightsIdentifies();
      if (lightIdsentifies == null) continue;
      totalAppLights = removeLightsById(lightIdsentifies, totalAppLights);
    }
    return totalAppLights;
  }

  private static Map<String, LightPoint> removeLightsById(List<String> ids, Map<String, LightPoint> totalAppLights) {
    if (ids == null) {
      return totalAppLights;
    }
    if (totalAppLights == null || totalAppLights.isEmpty()) {
      return totalAppLights;
    }
    // Map.remove ignores ids that are not keys, so a room that lists an id absent from the map
    // changes nothing.
    for (String id : ids) {
      totalAppLights.remove(id);
    }
    return totalAppLights;
  }

  private final static List<LightObj> convertToLightObjList(Map<String, LightPoint> lightMap) {
    List<LightObj> result = new ArrayList<>();
    if (lightMap == null || lightMap.isEmpty()) {
      return result;
    }
    for (Map.Entry<String, LightPoint> entry : lightMap.entrySet()) {
      LightObj lightObj = LightConverter.convertLightToObj(entry.getValue());
      result.add(lightObj);
    }
    return result;
  }

  /**
   * Produces one GroupObj per Group through GroupConverter, in HueHelper's order; returns null
   * when the bridge is null or has no groups.
   */
  private final static ArrayList<GroupObj> getAllGroupObjs(Bridge bridge) {
    if (bridge == null) {
      return null;
    }
    List<Group> allGroup = HueHelper.getAllGroup(bridge);
    if (allGroup == null || allGroup.isEmpty()) {
      return null;
    }
    ArrayList<GroupObj> groupObjs = new ArrayList<>();
    for (Group group : allGroup) {
      GroupObj groupObj = GroupConverter.convertToObj(group);
      groupObjs.add(groupObj);
    }
    return groupObjs;
  }
}
