/*
 * Defines an empty View contract and a Presenter contract for Hue entertainment effects: a light
 * iterator sweep and a fixed color over an area.
 */
package mobi.zenvatia.huenotification.huemanager.synchronizeEntertainment

import com.philips.lighting.hue.sdk.wrapper.entertainment.Area
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.LightIteratorEffect

interface SyncEntertainmentMVP {
    interface View

    interface Presenter {
        fun playIteratorEffect(color: Int, offset: Int, order: LightIteratorEffect.Order, mode: LightIteratorEffect.Mode)
        fun syncAreaEffectColor(color: Int, area: Area)
    }
}
