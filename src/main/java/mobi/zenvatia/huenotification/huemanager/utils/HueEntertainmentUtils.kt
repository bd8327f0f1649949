/*
 * Helpers for Hue entertainment sessions and for converting between view pixels and the -1..1
 * entertainment coordinate range. startEntertainment creates and starts an Entertainment for a
 * group and returns it so it can later be passed to stopEntertainment. Both report through this
 * class's callback interfaces, which private adapters connect to the SDK callbacks. Other helpers
 * look up an entertainment group by id, collect light ids from light locations, and check that
 * those ids belong to a group.
 */
package mobi.zenvatia.huenotification.huemanager.utils

import android.text.TextUtils
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import com.philips.lighting.hue.sdk.wrapper.entertainment.Callback
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment
import com.philips.lighting.hue.sdk.wrapper.entertainment.StartCallback

class HueEntertainmentUtils {
    interface StartEntertainmentCallback {
        fun onEntertainmentStartCallback(status: StartCallback.StartStatus)
    }

    interface StopEntertainmentCallback {
        fun onEntertainmentStopped()
    }

    companion object {
        const val MAX_LIGHTS = 10

        @JvmStatic
        fun stopEntertainment(entertainment: Entertainment?, callback: StopEntertainmentCallback?) {
            // A null entertainment skips the stop, so the callback is never called.
            entertainment?.stop(StopCallbackAdapter(callback))
        }

        /**
         * Throws IllegalArgumentException for an empty groupId or a null bridge; a null callback
         * ignores the start status. Returns the started session, for stopEntertainment.
         */
        @JvmStatic
        fun startEntertainment(
            bridge: Bridge?,
            groupId: String,
            callback: StartEntertainmentCallback?
        ): Entertainment {
            if (TextUtils.isEmpty(groupId)) {
                throw IllegalArgumentException("Group is is null")
            }
            require(!(bridge == null)) {
                ("Bridge is null")
            }

            // The start status reaches the caller only through StartCallbackAdapter, not through
            // the returned session.
            return Entertainment(
                bridge,
                groupId
            ).also { it.start(StartCallbackAdapter(callback)) }
        }

        @JvmStatic
        fun getEntertainmentGroup(id: String, bridge: Bridge): Group? {
            require(!id.isEmpty()) { "Group id is null" }

            // This returns null when no group has the id, but throws IllegalArgumentException when
            // the id belongs to a group that is not an entertainment group.
            return HueHelper.getGroupWith(id, bridge)?.let { group ->
                require(GroupType.ENTERTAINMENT == group.groupType) { "this id is not entertainment group id" }
                group
            } ?: run { null }
        }

        @JvmStatic
        fun getLightIds(lightLocations: List<GroupLightLocation>): List<String> {
            val ids = ArrayList<String>()
            for (glt in lightLocations) {
                ids.add(glt.lightIdentifier)
            }
            return ids
        }

        fun containLightLocationIds(
            lightLocations: List<GroupLightLocation>,
            group: Group
        ): Boolean {
            val groupLightIds = group.lightIds
            // A group with no light ids matches nothing, not even an empty list of locations.
            if (groupLightIds == null || groupLightIds.isEmpty()) {
                return false
            }

            val ids: MutableList<String> = ArrayList(lightLocations.size)
            for (glt in lightLocations) {
                ids.add(glt.lightIdentifier)
            }

            // An empty list of locations counts as contained, and empty ids are skipped by the
            // loop below.
            if (ids.isEmpty()) {
                return true
            }

            for (id in ids) {
                if (!TextUtils.isEmpty(id) && !groupLightIds.contains(id)) {
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun getHuePositionX(positionX: Float, areaWidth: Int): Double {
            // The left edge maps to -1 and the right edge to 1, so x 150 in a width of 300 gives
            // 0.0 and x 300 gives 1.0.
            return (2 * (positionX / areaWidth) - 1.0f).toDouble()
        }

        @JvmStatic
        fun getHuePositionY(positionY: Float, areaHeight: Int): Double {
            // The y axis is flipped so the view's top maps to 1 and its bottom to -1, so y 0 in a
            // height of 200 gives 1.0 and y 200 gives -1.0.
            return (2 * ((areaHeight - positionY) / areaHeight) - 1.0f).toDouble()
        }

        @JvmStatic
        fun getViewX(huePositionX: Double, areaWidth: Int): Float {
            // This is the inverse of getHuePositionX, so -1 gives 0 and 1 gives areaWidth.
            return (huePositionX + 1).toFloat() / 2 * areaWidth
        }

        @JvmStatic
        fun getViewY(huePositionY: Double, areaHeight: Int): Float {
            // This is the inverse of getHuePositionY, so 1 gives 0 (the top) and -1 gives
            // areaHeight.
            return (areaHeight - (huePositionY + 1) / 2 * areaHeight).toFloat()
        }

        private class StartCallbackAdapter(private val callback: StartEntertainmentCallback?) :
            StartCallback {
            override fun handleCallback(startStatus: StartCallback.StartStatus?) {
                callback?.onEntertainmentStartCallback(startStatus!!)
            }
        }

        private class StopCallbackAdapter(private val mCallback: StopEntertainmentCallback?) :
            Callback {
            override fun handleCallback() {
                mCallback?.onEntertainmentStopped()
            }
        }
    }
}
