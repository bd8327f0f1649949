/*
 * Turns Android ARGB color ints into Hue entertainment effects and adds them to the mixer of the
 * Entertainment session that the caller must assign to entertainment first. Until that session is
 * set, calls do nothing: no area effect is created, and iterator effects are built but then
 * dropped. syncAreaEffectColor creates one AreaEffect on its first call and then only recolors,
 * moves and re-enables that same effect. Each playIteratorEffect call adds a new effect. Every
 * mixer change sits between lockMixer and unlockMixer.
 */
package mobi.zenvatia.huenotification.huemanager.synchronizeEntertainment

import android.graphics.Color
import com.philips.lighting.hue.sdk.wrapper.entertainment.Area
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment
import com.philips.lighting.hue.sdk.wrapper.entertainment.TweenType
import com.philips.lighting.hue.sdk.wrapper.entertainment.animation.TweenAnimation
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.AreaEffect
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.Effect
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.LightIteratorEffect
import com.philips.lighting.hue.sdk.wrapper.entertainment.Color as HueColor

class SyncEntertainmentPresenter : SyncEntertainmentMVP.Presenter {
    lateinit var entertainment: Entertainment
    private var areaEffect: AreaEffect? = null

    override fun syncAreaEffectColor(color: Int, area: Area) {
        if (areaEffect == null) {
            // Leaving areaEffect null when there is no session makes the next call try to create
            // it again rather than update it.
            areaEffect = if (this::entertainment.isInitialized) createAreaEffect(color, area) else null
            if (areaEffect != null) {
                addAndEnableEffect(areaEffect!!)
            }
        } else {
            // The effect was added to the mixer when it was created, so this branch only changes
            // its area and color and enables it again.
            areaEffect = updateAreaEffect(color, area, areaEffect)
            if (areaEffect != null) {
                enableEffect(areaEffect!!)
            }
        }
    }

    override fun playIteratorEffect(color: Int, offset: Int, order: LightIteratorEffect.Order, mode: LightIteratorEffect.Mode) {
        addAndEnableEffect(createIteratorEffect(color, offset, order, mode))
    }

    private fun createIteratorEffect(color: Int, offset: Int, order: LightIteratorEffect.Order, mode: LightIteratorEffect.Mode): LightIteratorEffect {
        // Each channel is scaled from 0..255 to 0..1 and tweened linearly to 0 over offset, so red
        // 255 starts at 1.0 and red 128 at about 0.502. The same offset is also passed to
        // setOffset.
        val redChannel = TweenAnimation(Color.red(color) / 255f, 0.0, offset.toDouble(), TweenType.Linear)
        val greenChannel = TweenAnimation(Color.green(color) / 255f, 0.0, offset.toDouble(), TweenType.Linear)
        val blueChannel = TweenAnimation(Color.blue(color) / 255f, 0.0, offset.toDouble(), TweenType.Linear)

        return LightIteratorEffect().apply {
            setColorAnimation(redChannel, greenChannel, blueChannel)
            setOrder(order)
            setMode(mode)
            setOffset(offset.toDouble())
        }
    }

    private fun enableEffect(effect: Effect) {
        if (this::entertainment.isInitialized) {
            // The mixer is locked so that adding or enabling an effect is not interleaved with the
            // mixer's own work on its effects.
            entertainment.lockMixer()
            effect.enable()
            entertainment.unlockMixer()
        }
    }

    private fun addAndEnableEffect(effect: Effect) {
        if (this::entertainment.isInitialized) {
            entertainment.lockMixer()
            entertainment.addEffect(effect)
            effect.enable()
            entertainment.unlockMixer()
        }
    }

    private fun updateAreaEffect(color: Int, area: Area, effect: AreaEffect?): AreaEffect? {
        effect?.let {
            it.setArea(area)
            it.setFixedColor(createScaledColor(color, 255))
        }
        return effect
    }

    private fun createAreaEffect(color: Int, area: Area): AreaEffect = run {
        AreaEffect("AreaEffect", 0).apply {
            setArea(area)
            setFixedColor(createScaledColor(color, 255))
        }
    }

    /**
     * Alpha is ignored and each channel is divided by 255; brightness is also divided by 255, so
     * the 255 passed by both callers gives a factor of 1.0.
     */
    private fun createScaledColor(color: Int, brightness: Int): HueColor =
        HueColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f).apply {
            applyBrightness(brightness / 255f)
        }
}
