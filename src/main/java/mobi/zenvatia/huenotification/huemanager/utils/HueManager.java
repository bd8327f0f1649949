/*
 * Static helpers that read a Hue bridge's groups, rooms and lights through HueHelper, turn them
 * into the app's GroupItem and LightItem models with the converters, and copy a GroupItem's edits
 * onto a bridge Group. Each lookup fetches a list or map from HueHelper, then skips null entries
 * and empty identifiers. Most lookups return null, not an empty list, when the bridge, the input
 * or the fetched data is missing or empty. No state is kept between calls, and every method takes
 * the bridge as a parameter.
 */
package mobi.zenvatia.huenotification.huemanager.utils;

import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.zenvatia.huenotification.huemanager.conventions.GroupConverter;
import mobi.zenvatia.huenotification.huemanager.conventions.LightConverter;
import mobi.zenvatia.huenotification.huemanager.conventions.LightLocationConverter;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.datas.LightItem;
import mobi.zenvatia.huenotification.utils.StringUtils;

public class HueManager {

    /**
     * True only when the bridge has a LOCAL connection whose state is AUTHENTICATED; a null
     * bridge, no local connection, or any other state gives false.
     */
    public static boolean isBridgeConnected(Bridge bridge) {
        if (bridge == null) return false;
        BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if(bridgeConnection == null) return false;
        ConnectionState bridgeState = bridgeConnection.getState();
        return ConnectionState.AUTHENTICATED.equals(bridgeState);
    }

    /**
     * Linear scan over every group HueHelper returns, matching names exactly and case-sensitively
     * through String.equals; an empty name or an empty group list gives false.
     */
    public static boolean containRoomName(String name, Bridge connectedBridge) {
        if(TextUtils.isEmpty(name)) return false;
        List<Group> roomList = HueHelper.getAllGroup(connectedBridge);
        if(roomList == null || roomList.isEmpty()) return false;
        boolean isExisted = false;
        for(Group room : roomList) {
            if(room == null) continue;
            if(name.equals(room.getName())) {
                isExisted = true;
                break;
            }
        }
        return isExisted;
    }

    /**
     * Every location with a non-empty identifier must name a light already in the group; null or
     * blank entries are ignored, so an empty location list returns true whenever the group has
     * lights. Example: group lights [1, 2] with locations for 1 and 3 returns false at the
     * location for 3.
     */
    public static boolean containLightLocationIds(List<GroupLightLocation> lightLocationList, Group group) {
        if(group == null || lightLocationList == null) return false;
        List<String> lightIds = group.getLightIds();
        if(lightIds == null || lightIds.isEmpty()) return false;

        for(GroupLightLocation lightLocation : lightLocationList) {
            if(lightLocation == null) continue;
            String lightIdentifier = lightLocation.getLightIdentifier();
            if(TextUtils.isEmpty(lightIdentifier)) continue;
            if(lightIds.contains(lightIdentifier)) continue;
            return false;
        }
        return true;
    }

    /**
     * Resolves the room, then looks up each of its light ids in the bridge's id-to-LightPoint map
     * and converts the hits in the room's light order; ids missing from the map, or that fail
     * conversion, are dropped without notice.
     */
    public static List<LightItem> getLightsOf(String roomIdentifier, Bridge connectedBridge) {
        if(connectedBridge == null || TextUtils.isEmpty(roomIdentifier)) return null;
        Group bridgeGroup = HueHelper.getGroupWith(roomIdentifier, connectedBridge);
        if(bridgeGroup == null) return null;
        List<String> lightIds = bridgeGroup.getLightIds();
        // A room with no lights gives null, not an empty list.
        if(lightIds == null || lightIds.isEmpty()) return null;
        Map<String, LightPoint> allMapLights = HueHelper.getAllMapLights(connectedBridge);

        List<LightItem> modelLightList = new ArrayList<>();
        if(allMapLights == null) return null;

        for(String lightId : lightIds) {
            LightPoint light = allMapLights.get(lightId);
            if(light == null) continue;
            LightItem lightObj = LightConverter.convertLightToObj(light);
            if(lightObj == null) continue;
            modelLightList.add(lightObj);
        }
        
        return modelLightList;
    }

    /**
     * Passes both arguments straight to HueHelper.getGroupWith and handles only a null result
     * there.
     */
    public static GroupItem getGroup(String groupIdentifier, Bridge connectedBridge) {
        Group bridgeGroup = HueHelper.getGroupWith(groupIdentifier, connectedBridge);
        if(bridgeGroup == null) return null;
        GroupItem groupItem = GroupConverter.convertToObj(bridgeGroup);
        return groupItem;
    }

    /**
     * Keeps, in the bridge's room order, every room for which StringUtils.isContainDuplicateString
     * reports a match between its light ids and the given ids; when rooms exist but none match,
     * the result is an empty list rather than null.
     */
    public static List<Group> getRoomOf(List<String> lightIds, Bridge connectedBridge) {
        List<Group> bridgeRoomList = HueHelper.getAllRoom(connectedBridge);
        if(bridgeRoomList == null || bridgeRoomList.isEmpty()) return null;
        List<Group> resultRoomList = new ArrayList<>();

        for(Group room : bridgeRoomList) {
            if(room == null) continue;
            List<String> roomLightIds = room.getLightIds();
            if(StringUtils.isContainDuplicateString(roomLightIds, lightIds)) {
                resultRoomList.add(room);
            }
        }
        return resultRoomList;
    }

    /**
     * Finds the group by the item's identifier in HueHelper's group map, overwrites its name,
     * light ids and light locations from the GroupItem, and returns it. A null item, a missing map
     * or an unknown identifier gives null.
     */
    public static Group getUpdatedEntertainmentGroup(GroupItem currentRoom, Bridge connectedBridge) {
        if(currentRoom == null) return null;
        Map<String, Group> mapGroup = HueHelper.getGroupMap(connectedBridge);
        if(mapGroup == null) return null;
        Group bridgeGroup = mapGroup.get(currentRoom.getIdentify());
        if(bridgeGroup == null) return null;
        bridgeGroup.setName(currentRoom.getName());
        
        bridgeGroup.setLightIds(currentRoom.getLightsIdentifies());
        // Converts the app-side light locations into the SDK's GroupLightLocation list.
        List<GroupLightLocation> groupLightLocationsList = LightLocationConverter.convertToListModel(currentRoom.getLightLocations());
        bridgeGroup.setLightLocations(groupLightLocationsList);

        return bridgeGroup;
    }

    /**
     * A null type returns all groups unfiltered; otherwise non-matching groups are removed in
     * place through the iterator, since removing inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    public static final ArrayList<GroupItem> getAllGroupFiltered(GroupType type, Bridge mConnectedBridge) {
        ArrayList<GroupItem> groupLis = getAllGroupItems(mConnectedBridge);
        if(type == null) return groupLis;
        if(groupLis != null) {
            for(Iterator<GroupItem> iterator = groupLis.iterator(); iterator.hasNext(); ) {
                GroupItem curr = iterator.next();
                if(!type.equals(curr.getType())) iterator.remove();
            }
        }
        return groupLis;
    }

    /**
     * Adds each converter result as it is, so the list matches the bridge's group order and size;
     * a null bridge or no groups gives null.
     */
    private static final ArrayList<GroupItem> getAllGroupItems(Bridge mConnectedBridge) {
        if(mConnectedBridge == null) return null;
        List<Group> groupBridgeList = HueHelper.getAllGroup(mConnectedBridge);
        if(groupBridgeList == null || groupBridgeList.isEmpty()) return null;
        ArrayList<GroupItem> groupItemList = new ArrayList<>();
        for(Group grBridge : groupBridgeList) {
            GroupItem grItem = GroupConverter.convertToObj(grBridge);
            groupItemList.add(grItem);
        }
        return groupItemList;
    }

    /**
     * Resolves identifiers against the room map in input order; blank ids and ids that are not
     * rooms are skipped, so the result can be shorter than the input or empty, and a repeated id
     * yields a repeated item.
     */
    public static List<GroupItem> getGroups(List<String> roomIdentifiers, Bridge connectedBridge) {
        if(roomIdentifiers == null || roomIdentifiers.isEmpty()) return null;
        Map<String, Group> roomMaps = HueHelper.getAllRoomMap(connectedBridge);
        if(roomMaps == null || roomMaps.isEmpty()) return null;

        List<GroupItem> resultList = new ArrayList<>();

        for(String identifier : roomIdentifiers) {
            if(TextUtils.isEmpty(identifier)) continue;
            Group bridgeRoom = roomMaps.get(identifier);
            if(bridgeRoom == null) continue;
            GroupItem groupItem = GroupConverter.convertToObj(bridgeRoom);
            resultList.add(groupItem);
        }
        return resultList;
    }

}
