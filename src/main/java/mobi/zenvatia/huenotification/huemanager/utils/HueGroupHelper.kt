/*
 * Builds lists of GroupItem from the groups the bridge reports, converting each one with
 * GroupConverter. There are two entry points: one keeps every group of a single GroupType, and the
 * other picks groups by id. Both return a new mutable list that the caller owns. When the bridge,
 * the data or the input is missing, the result is an empty list rather than null.
 */
package mobi.zenvatia.huenotification.huemanager.utils

import android.text.TextUtils
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import mobi.zenvatia.huenotification.huemanager.conventions.GroupConverter
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem

class HueGroupHelper {
    companion object {
        @JvmStatic
        fun getAllGroupFiltered(type: GroupType, bridge: Bridge?): MutableList<GroupItem> {
            // Starts from every group on the bridge; the filter below then narrows it in place.
            val groupItems = loadAllGroups(bridge)
            val iterGroup = groupItems.iterator()
            // Removing through the iterator avoids a ConcurrentModificationException. For example,
            // with types [A, B, A] and type A, only the B entry is removed.
            while (iterGroup.hasNext()) {
                val groupItem = iterGroup.next()
                if (type != groupItem.type) {
                    iterGroup.remove()
                }
            }
            return groupItems
        }

        private fun loadAllGroups(bridge: Bridge?): MutableList<GroupItem> {
            // A null bridge yields an empty list, so callers never receive null.
            if(bridge == null) return mutableListOf()
            val groups = HueHelper.getAllGroup(bridge)
            val groupItems = mutableListOf<GroupItem>()
            if (groups != null && groups.isNotEmpty()) {
                // Null entries from HueHelper are dropped before conversion.
                groups.filterNotNull().mapTo(groupItems) { GroupConverter.convertToObj(it) }
            }
            return groupItems
        }

        @JvmStatic
        fun getGroups(groupIds: List<String>, bridge: Bridge?): MutableList<GroupItem> {
            if (groupIds.isEmpty()) return mutableListOf()
            // Ids are looked up in the map from HueHelper.getAllRoomMap.
            val groupMap = HueHelper.getAllRoomMap(bridge)
            if (groupMap != null && groupMap.isNotEmpty()) {
                // The result follows the order of groupIds. Blank ids and ids missing from the map
                // are skipped, and a repeated id gives a repeated item. For example, ["1", "",
                // "9"], where only "1" exists, yields one item.
                return groupIds.asSequence()
                        .filter { !TextUtils.isEmpty(it) }
                        .map { groupMap[it] }
                        .filter { it != null }
                        .map { GroupConverter.convertToObj(it!!) }
                        .toMutableList()
            } else {
                return mutableListOf()
            }
        }
    }
}
