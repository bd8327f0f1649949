package mobi.zenvatia.huenotification.huemanager.datas

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a Hue bridge.
 */
data class BridgeItem(

        /**
         * Return the unique identifier of the bridge.
         *
         * @return The unique id of the bridge.
         */
        val uniqueId: String,
        /**
         * Returns the user-defined name of the bridge.
         *
         * @return The user-defined name of the bridge.
         */
        val name: String,
        /**
         * Returns the IP address of the bridge.
         *
         * @return The IP address of the bridge.
         */
        val idAddress: String,
        /**
         * Returns the firmware version of the bridge.
         * @return The firmware version.
         */
        val firmwareVersion: String,
) : Parcelable {
        /**
         * Reads the four strings in the same order writeToParcel writes them. Every property is a
         * non-null String, so a parcel written by this class never gives null here; any parcel
         * that does makes the !! throw.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!) {
        }

        /**
         * With a null parcel nothing is written. Otherwise the order here must match the Parcel
         * constructor.
         */
        override fun writeToParcel(parcel: Parcel?, flags: Int) {
                if (parcel != null) {
                        parcel.writeString(uniqueId)
                }
                if (parcel != null) {
                        parcel.writeString(name)
                }
                if (parcel != null) {
                        parcel.writeString(idAddress)
                }
                if (parcel != null) {
                        parcel.writeString(firmwareVersion)
                }
        }

        override fun describeContents(): Int {
                TODO("not implemented")
        }

        companion object CREATOR : Parcelable.Creator<BridgeItem> {
                override fun createFromParcel(parcel: Parcel): BridgeItem {
                        return BridgeItem(parcel)
                }

                override fun newArray(size: Int): Array<BridgeItem?> {
                        return arrayOfNulls(size)
                }
        }
}
