/*
 * Stores the current entertainment group id, mapping null to an empty string so the id is never
 * null.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment

class EntertainmentSetupModel : EntertainmentSetupMVP.Model {
    private var entertainmentGroupId = ""
    override val groupId: String
        get() = entertainmentGroupId
    override fun setEntertainmentGroupId(id: String?) {
        this.entertainmentGroupId = id ?: ""
    }
}
