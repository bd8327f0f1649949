/*
 * Creates or updates an entertainment group on the bridge from a list of light locations and
 * reports the outcome to a view. updateEntertainmentGroup reads the stored group id. With no id,
 * or no matching group on the bridge, it builds a new uniquely named group; otherwise it rewrites
 * the existing group's locations and light ids. Bridge callbacks and a UI callback all funnel into
 * a Handler that calls the view on the presenter's creating thread. A successful create stores the
 * new id in the model, so the next call updates that group.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment

import android.graphics.Color
import android.os.Handler
import android.os.Message

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.HueError
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupStream
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment
import com.philips.lighting.hue.sdk.wrapper.entertainment.TweenType
import com.philips.lighting.hue.sdk.wrapper.entertainment.animation.TweenAnimation
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.LightIteratorEffect

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestListener
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback
import mobi.zenvatia.huenotification.huemanager.listeners.UpdateGroupLocationListener
import mobi.zenvatia.huenotification.huemanager.utils.HueEntertainmentUtils
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper
import mobi.zenvatia.huenotification.huemanager.utils.HueManager
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton

open class EntertainmentSetupPresenter(view: EntertainmentSetupMVP.View): EntertainmentSetupMVP.Presenter {
    private var viewRef: WeakReference<EntertainmentSetupMVP.View> = WeakReference(view)
    private var model: EntertainmentSetupMVP.Model = EntertainmentSetupModel()
    private var entertainment: Entertainment? = null

    /**
     * Message codes local to this presenter; the refresh and update failure codes both end in
     * onPrepareEntertainmentFailed.
     */
    val MSG_UPDATE_GROUP_FAILED = 1
    val MSG_UPDATE_GROUP_SUCCESS = 2
    val MSG_REFRESH_FAILED = 3


    /**
     * Never actually returns null, because the model maps null to an empty string; empty means no
     * group has been created yet.
     */
    override fun getGroupSetupId(): String? = model.groupId

    override fun setGroupSetupId(entertainmentGroupId: String) {
        model.setEntertainmentGroupId(entertainmentGroupId)
    }

    fun reset() {
        // Dropping queued messages keeps a late result from an earlier request from reaching the
        // view, and clearing the id makes the next update create a new group.
        requestHandler.removeCallbacksAndMessages(null)
        model.setEntertainmentGroupId(null)
    }

    fun setEntertainmentGroupId(id: String) {
        model.setEntertainmentGroupId(id)
    }


    fun stopEntertainment() {
        // The callback clears the field only once the helper reports that the stop finished.
        HueEntertainmentUtils.stopEntertainment(entertainment,
                object : HueEntertainmentUtils.StopEntertainmentCallback {
                    override fun onEntertainmentStopped() {
                       entertainment = null
                    }
                }
        )
    }


    fun getEntertainmentGroupId()= model.groupId


    override fun updateEntertainmentGroup(lightLocations: List<GroupLightLocation>) {
        // Decision path: an empty id, or an id the bridge does not know, means create; otherwise
        // the existing group is edited in place.
        val entertainmentGroupId = model.groupId
        if (entertainmentGroupId.isEmpty()) {
            createEntertainmentGroup(lightLocations)
        } else {
            val existingGroup = HueEntertainmentUtils.getEntertainmentGroup(entertainmentGroupId,
                    BridgeSingleton.getInstance())
            if (existingGroup == null) {
                // The group was not found on the bridge, so make a new entertainment group.
                createEntertainmentGroup(lightLocations)
            } else {
                // Update entertainment group
                if (HueEntertainmentUtils.containLightLocationIds(lightLocations, existingGroup)) {
                    // Update light locations only
                    val response = applyLightLocations(existingGroup, lightLocations)
                    // On this path the group's light locations are replaced and sent with a single
                    // updateResource call.
                    updateGroupOnBridge(response)
                } else {
                    // Update light locations and lights
                    applyLightLocations(existingGroup, lightLocations)
                    // applyLightLocations mutates existingGroup itself, so its return value is not
                    // needed here. The listener gets that same group, the bridge and uiCallback,
                    // which turns its outcome into a view message.
                    updateGroupWithListener(existingGroup,
                            UpdateGroupLocationListener(
                                    lightLocations,
                                    existingGroup, BridgeSingleton.getInstance(), uiCallback))
                }
            }
        }
    }


    private fun createEntertainmentGroup(lightLocations: List<GroupLightLocation>){
        // Light ids follow the order of lightLocations, one per entry, with duplicates kept.
        val lightIds = ArrayList<String>()
        for (light in lightLocations) {
            lightIds.add(light.lightIdentifier)
        }
        createGroupOnBridge(buildNewGroup(lightLocations, lightIds))
    }

    private fun updateGroupWithListener(group: Group, listener: IHueRequestListener) {
        HueHelper.updateGroup(BridgeSingleton.getInstance(),group,listener)
    }


    /**
     * Mutates and returns the same group instance; light ids are derived from the locations so the
     * two stay in step.
     */
    private fun applyLightLocations(group: Group,
                                    lightLocations: List<GroupLightLocation>): Group {
        group.lightLocations = lightLocations
        group.lightIds = HueEntertainmentUtils.getLightIds(lightLocations)

        return group
    }

    private fun buildNewGroup(lightLocations: List<GroupLightLocation>, lightIds: List<String>?): Group? {
        val group = newEntertainmentGroup(uniqueGroupName())
        group.lightLocations = lightLocations
        // A null list leaves the new group's light ids unset.
        if (lightIds != null)
            group.lightIds = lightIds
        return group
    }

    private fun uniqueGroupName(): String {
        var groupName = "Hue Entertainment"
        var index = 1
        // Example: if rooms named "Hue Entertainment" and "Hue Entertainment 1" exist, the loop
        // tries "Hue Entertainment 1", then "Hue Entertainment 2", and returns that name.
        // Post-increment makes numbering start at 1, and Locale.ENGLISH keeps the number in ASCII
        // digits.
        while (HueManager.containRoomName(groupName, BridgeSingleton.getInstance())) {
            groupName = String.format(Locale.ENGLISH, "%s %d", "Hue Entertainment", index++)
        }
        return groupName
    }

    private fun createGroupOnBridge(group: Group?) {
        // Both the group and the bridge singleton must be non-null; otherwise this throws before
        // any request is sent.
        if (group == null)
            throw IllegalArgumentException("Group is null")

        if (BridgeSingleton.getInstance() == null) {
            throw IllegalArgumentException("Bridge is null")
        }
        BridgeSingleton.getInstance()!!.createResource(group, object : BridgeResponseCallback {
            override fun handleCallback(bridge: Bridge, returnCode: ReturnCode, list: List<ClipResponse>, list1: List<HueError>) {
                if (returnCode == ReturnCode.SUCCESS) {
                    // The first response's string value is taken as the new group id and stored,
                    // so later calls update this group instead of creating another.
                    model.setEntertainmentGroupId(list[0].stringValue)
                }
                notifyResult(returnCode == ReturnCode.SUCCESS)
            }
        })
    }

    private fun updateGroupOnBridge(group: Group?) {
        if (group == null)
            throw IllegalArgumentException("Group is null")

        if (BridgeSingleton.getInstance() == null) {
            throw IllegalArgumentException("Bridge is null")
        }
        BridgeSingleton.getInstance()!!.updateResource(group, object : BridgeResponseCallback {
            override fun handleCallback(bridge: Bridge, returnCode: ReturnCode, list: List<ClipResponse>, list1: List<HueError>) {
                // Sends the same codes as notifyResult, directly from the bridge callback.
                requestHandler.sendEmptyMessage(if (returnCode == ReturnCode.SUCCESS) MSG_UPDATE_GROUP_SUCCESS else MSG_UPDATE_GROUP_FAILED)
            }
        })
    }

    private fun notifyResult(success: Boolean) {
        requestHandler.sendEmptyMessage(if (success) MSG_UPDATE_GROUP_SUCCESS else MSG_UPDATE_GROUP_FAILED)
    }

    /**
     * Bound to the constructing thread's Looper, so view calls happen there whatever thread the
     * SDK callback ran on; a view that has been released is skipped.
     */
    private val requestHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_REFRESH_FAILED, MSG_UPDATE_GROUP_FAILED -> viewRef.get()?.onPrepareEntertainmentFailed()
                MSG_UPDATE_GROUP_SUCCESS -> viewRef.get()?.onPrepareGroupSuccess()

            }
        }
    }

    /**
     * Maps the listener-based update path onto the same success and failure messages as the direct
     * bridge calls.
     */
    private val uiCallback = object : IHueRequestUICallback {
        override fun onRequestHueSuccess() {
            notifyResult(true)
        }
        override fun onRequestHueError() {
            notifyResult(false)
        }
    }


    private fun newEntertainmentGroup(name: String): Group {
        val group = Group()
        group.name = name
        // Every group created here is of entertainment type and free class, with a stream whose
        // proxy mode is AUTO.
        group.groupType = GroupType.ENTERTAINMENT
        group.groupClass = GroupClass.FREE
        group.stream = createGroupStream()
        return group
    }

    /**
     * Each color channel gets a linear animation between its value scaled to 0..1 and 0.0, with a
     * length of 1000. Example: 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0.0.
     */
    fun createLightIteratorEffect(color:Int):LightIteratorEffect {
        val redAnimation: TweenAnimation = TweenAnimation(
                Color.red(color) / 255.0,
                0.0,
                1000.0,
                TweenType.Linear)
        val greenAnimation: TweenAnimation = TweenAnimation(
                Color.green(color) / 255.0,
                0.0,
                1000.0,
                TweenType.Linear)
        val blueAnimation: TweenAnimation = TweenAnimation(
                Color.blue(color) / 255.0,
                0.0,
                1000.0,
                TweenType.Linear)

        val lightIteratorEffect: LightIteratorEffect = LightIteratorEffect()
        lightIteratorEffect.setColorAnimation(redAnimation, greenAnimation, blueAnimation)
        // Lights are walked left to right in Cycle mode, and the offset of 1000.0 equals the
        // animation length.
        lightIteratorEffect.order = LightIteratorEffect.Order.LeftRight
        lightIteratorEffect.mode = LightIteratorEffect.Mode.Cycle
        lightIteratorEffect.offset = 1000.0
        return lightIteratorEffect
    }

    private fun createGroupStream(): GroupStream {
        val stream = GroupStream()
        stream.proxyMode = ProxyMode.AUTO
        return stream
    }
}
