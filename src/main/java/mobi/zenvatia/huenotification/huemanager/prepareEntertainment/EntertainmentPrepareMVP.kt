/*
 * Defines the contract between a screen waiting for an entertainment session and the presenter
 * that starts, stops and exposes it. Start results come back through two view callbacks.
 */
package mobi.zenvatia.huenotification.huemanager.prepareEntertainment

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment

interface EntertainmentPrepareMVP  {
    // interface presenter
    interface Presenter {
        fun startEntertainment(bridge: Bridge, group: String)
        fun stopEntertainment()
        fun getEntertainment(): Entertainment?
    }

    // Interface view
    interface View {
        fun startEntertainmentSuccess()
        fun startEntertainmentFailed()
    }
}
