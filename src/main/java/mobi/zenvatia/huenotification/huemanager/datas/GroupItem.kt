/*
 * Holds a light group's name, identifiers, type, class, member light ids and their positions, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them: three strings, the id list, the LightLocation
 * list, then type and class as ints. getLightLocationOf looks up one member's position in
 * lightLocations.
 */
package mobi.zenvatia.huenotification.huemanager.datas

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType

class GroupItem():Parcelable {
        var name: String? = null
        var identify: String? = null
        var modelId: String? = null
        var type: GroupType? = null
        var groupClass: GroupClass? = null
        /**
         * Both lists start empty rather than null, so writeStringList and writeTypedList always
         * write a list and the !! reads in the Parcel constructor succeed for parcels written
         * here.
         */
        var lightsIdentifies: List<String> = ArrayList<String>()
        var lightLocations: List<LightLocation> = ArrayList<LightLocation>()

        constructor(parcel: Parcel) : this() {
                name = parcel.readString()
                identify = parcel.readString()
                modelId = parcel.readString()
                // Read in the same order as writeToParcel writes
                lightsIdentifies = parcel.createStringArrayList()!!
                lightLocations = parcel.createTypedArrayList(LightLocation.CREATOR)!!
                // Type and class travel as their int value; a null field was written as UNKNOWN,
                // so it comes back as whatever fromValue returns for UNKNOWN's value, not as null.
                type = GroupType.fromValue(parcel.readInt())
                groupClass = GroupClass.fromValue(parcel.readInt())
        }

        /**
         * When parcel is null every write is skipped and nothing is written.
         */
        override fun writeToParcel(parcel: Parcel?, flags: Int) {
                if (parcel != null) {
                        parcel.writeString(name)
                }
                if (parcel != null) {
                        parcel.writeString(identify)
                }
                if (parcel != null) {
                        parcel.writeString(modelId)
                }
                if (parcel != null) {
                        parcel.writeStringList(lightsIdentifies)
                }
                if (parcel != null) {
                        parcel.writeTypedList(lightLocations)
                }
                if (parcel != null) {
                        // A null type or class falls back to UNKNOWN so an int is always written
                        // and the read order stays aligned.
                        parcel.writeInt((type ?: GroupType.UNKNOWN).value)
                }
                if (parcel != null) {
                        parcel.writeInt((groupClass ?: GroupClass.UNKNOWN).value)
                }
        }

        override fun describeContents(): Int {
                TODO("not implemented")
        }

        /**
         * Returns the first entry in lightLocations whose lightIdentifier equals lightId, or null
         * for an empty id or no match; for "3" with locations for "1" and "3" it returns the
         * second.
         */
        fun getLightLocationOf(lightId: String): LightLocation? {
                if (TextUtils.isEmpty(lightId)) return null
                if (!lightLocations.isEmpty()) {
                        for (lightLocation in lightLocations) {
                                if (lightId == lightLocation.lightIdentifier) {
                                        return lightLocation
                                }
                        }
                }
                return null
        }

        companion object CREATOR : Parcelable.Creator<GroupItem> {
                override fun createFromParcel(parcel: Parcel): GroupItem {
                        return GroupItem(parcel)
                }

                override fun newArray(size: Int): Array<GroupItem?> {
                        return arrayOfNulls(size)
                }
        }
}
