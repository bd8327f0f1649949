/*
 * Copies SDK LightPoint data into LightItem objects, singly or for a whole list.
 */
package mobi.zenvatia.huenotification.huemanager.conventions

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint

import mobi.zenvatia.huenotification.huemanager.datas.LightItem

class LightConverter {
    companion object {
        @JvmStatic
        fun convertLightToObj(point: LightPoint?): LightItem? {
            // A null point skips this block and falls through to return null.
            point?.run {
                val lightItem = LightItem()
                lightItem.name = name
                lightItem.identify = identifier
                val lightState = lightState
                // Without a light state, brightness, on and reachable keep whatever LightItem sets
                // by default.
                lightState?.let {
                    lightItem.brightness = when (it.brightness) {
                        // A missing brightness reads as 255.
                        null -> 255
                        else -> it.brightness
                    }
                    lightItem.isOn = it.isOn
                    lightItem.isReachable = it.isReachable
                }
                lightItem.productName = info.productName
                return lightItem
            }
            return null
        }

        @JvmStatic
        fun convertLights(lights: List<LightPoint>?): List<LightItem> {
            val output = arrayListOf<LightItem>()
            // A null or empty input yields an empty list, not null.
            if (!lights.isNullOrEmpty()) {
                for (point in lights) {
                    val lightObj = convertLightToObj(point)
                    lightObj?.let {
                        output.add(it)
                    }
                }
            }
            return output
        }

    }
}
