/*
 * Declares the view, presenter and model roles for setting up an entertainment group. The
 * presenter keeps the group id in the model and reports prepare results to the view.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation

interface EntertainmentSetupMVP {
    interface View{
        fun onPrepareEntertainmentFailed()
        fun onPrepareGroupSuccess()
    }

    interface Presenter {
        fun getGroupSetupId(): String?
        fun setGroupSetupId(entertainmentGroupId: String)
        fun updateEntertainmentGroup(lightLocations: List<GroupLightLocation>)
    }

    interface Model {
        val groupId:String
        fun setEntertainmentGroupId(id: String?)
    }
}
