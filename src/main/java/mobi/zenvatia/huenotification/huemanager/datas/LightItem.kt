/*
 * Holds one light's id, name, on and reachable state, brightness and product name, and moves them
 * through a Parcel. The Parcel constructor reads the six fields in the order writeToParcel writes
 * them.
 */
package mobi.zenvatia.huenotification.huemanager.datas

import android.os.Parcel
import android.os.Parcelable

class LightItem() : Parcelable {
    var identify: String = ""
    var name: String? = ""
    var isOn: Boolean? = false
    var isReachable: Boolean? = false
    var brightness: Int? = 0
    var productName: String? = ""

    constructor(parcel: Parcel) : this() {
        // identify is non-null, so writeToParcel never writes null for it and the !! holds for
        // parcels written by this class.
        identify = parcel.readString()!!
        name = parcel.readString()
        // readValue paired with writeValue keeps these Boolean and Int fields nullable: a written
        // null reads back as null, and as? turns a value of any other type into null.
        isOn = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isReachable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        brightness = parcel.readValue(Int::class.java.classLoader) as? Int
        productName = parcel.readString()
    }

    /**
     * When parcel is null every write is skipped.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        if (parcel != null) {
            parcel.writeString(identify)
        }
        if (parcel != null) {
            parcel.writeString(name)
        }
        if (parcel != null) {
            parcel.writeValue(isOn)
        }
        if (parcel != null) {
            parcel.writeValue(isReachable)
        }
        if (parcel != null) {
            parcel.writeValue(brightness)
        }
        if (parcel != null) {
            parcel.writeString(productName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LightItem> {
        override fun createFromParcel(parcel: Parcel): LightItem {
            return LightItem(parcel)
        }

        override fun newArray(size: Int): Array<LightItem?> {
            return arrayOfNulls(size)
        }
    }


}
