/*
 * Converts light positions between the SDK GroupLightLocation and the app's LightLocation, one
 * item or a whole list at a time, and indexes a list by light identifier.
 */
package mobi.zenvatia.huenotification.huemanager.conventions

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation

import mobi.zenvatia.huenotification.huemanager.datas.LightLocation

class LightLocationConverter {
    companion object {
        @JvmStatic
        fun convertToParcelable(location: GroupLightLocation): LightLocation {
            val lightLocation = LightLocation()
            lightLocation.lightIdentifier = location.lightIdentifier
            // A null coordinate becomes 0.0, so a missing axis reads as the origin.
            lightLocation.x = if (location.x == null) 0.0 else location.x.toDouble()
            lightLocation.y = if (location.y == null) 0.0 else location.y.toDouble()
            lightLocation.z = if (location.z == null) 0.0 else location.z.toDouble()
            return lightLocation
        }

        @JvmStatic
        fun convertToModel(location: LightLocation): GroupLightLocation {
            val lightLocation = GroupLightLocation()
            lightLocation.lightIdentifier = location.lightIdentifier
            // The reverse direction copies the double values straight back.
            lightLocation.x = location.x
            lightLocation.y = location.y
            lightLocation.z = location.z
            return lightLocation
        }

        @JvmStatic
        fun convertList(locations: List<GroupLightLocation>?): List<LightLocation>? {
            // Both list converters return null for a null or empty list, unlike convertToMap,
            // which returns an empty map.
            if (locations.isNullOrEmpty()) {
                return null
            }
            return locations.map {
                convertToParcelable(it)
            }
        }

        @JvmStatic
        fun convertToListModel(locations: List<LightLocation>?): List<GroupLightLocation>? {
            if (locations.isNullOrEmpty()) {
                return null
            }
            return locations.map {
                convertToModel(it)
            }
        }

        @JvmStatic
        fun convertToMap(locations: List<LightLocation>?): Map<String, LightLocation> {
            // A linked map keeps the input order; for a repeated identifier, the later item
            // replaces the earlier one but keeps its first position.
            val maps = linkedMapOf<String, LightLocation>()
            if (!locations.isNullOrEmpty()) {
                for (item in locations) {
                    maps[item.lightIdentifier] = item
                }
            }
            return maps
        }
    }
}
