/*
 * Stores a light's identifier, name and x, y, z position, parcels them in the order identifier, x,
 * y, z, name, and compares two locations by identifier and coordinates while ignoring the name.
 */
package mobi.zenvatia.huenotification.huemanager.datas

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale

/**
 * Stores name and position of a light.
 */
class LightLocation() : Parcelable {
    /**
     * The identifier of the light.
     */
        var lightIdentifier: String = ""
    /**
     * The user-defined name of the light.
     */
    var lightName: String = ""

        var x: Double = 0.0

        var y: Double = 0.0

        var z: Double = 0.0

    /**
     * Reads the coordinates between identifier and name to match writeToParcel; the !! on both
     * strings holds because writeToParcel writes only non-null strings.
     */
    constructor(parcel: Parcel) : this() {
        lightIdentifier = parcel.readString()!!
        x = parcel.readDouble()
        y = parcel.readDouble()
        z = parcel.readDouble()
        lightName = parcel.readString()!!
    }

    /**
     * Compares the values after formatting both with %2f, which prints six decimals at a minimum
     * width of two, so values that differ only past the sixth decimal match: 1.0000001 and
     * 1.0000004 both become "1.000000".
     */
    private fun formattedEquals(we: Double, they: Double): Boolean {
        val ourValue = String.format(Locale.ENGLISH, "%2f", we)
        val theirValue = String.format(Locale.ENGLISH, "%2f", they)
        return ourValue == theirValue
    }

    private fun identifierEquals(these: String): Boolean {
        if (lightIdentifier != these) return false
        return these == lightIdentifier
    }

    /**
     * This is an overload, not an override of Any.equals, so it is used only where the argument is
     * typed LightLocation?. A null argument gives false.
     */
    fun equals(other: LightLocation?): Boolean {
        return other != null
                && identifierEquals(other.lightIdentifier)
                && formattedEquals(x, other.x)
                && formattedEquals(y, other.y)
                && formattedEquals(z, other.z)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lightIdentifier)
        parcel.writeDouble(x)
        parcel.writeDouble(y)
        parcel.writeDouble(z)
        parcel.writeString(lightName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LightLocation> {
        override fun createFromParcel(parcel: Parcel): LightLocation {
            return LightLocation(parcel)
        }

        override fun newArray(size: Int): Array<LightLocation?> {
            return arrayOfNulls(size)
        }
    }
}
