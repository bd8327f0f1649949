/*
 * Parcelable snapshot of one light (identifier, name, on and reachable flags, brightness and
 * product name) so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is what Android calls to
 * rebuild an instance from a parcel.
 */
package mobi.zenvatia.huenotification.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LightObj implements Parcelable {

    private String identify;
    private String name;
    private boolean on;
    private boolean reachable;
    private int brightness;
    private String productName;

    /**
     * Leaves every field at its default; LightConverter fills them through the setters.
     */
    public LightObj() {
        
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both, or values shift into the wrong fields.
     */
    protected LightObj(Parcel parcel) {
        if (parcel != null) {
            this.identify = parcel.readString();
            this.name = parcel.readString();
            // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            this.on = parcel.readByte() != 0;
            this.reachable = parcel.readByte() != 0;
            this.brightness = parcel.readInt();
            this.productName = parcel.readString();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and primitives are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // With a null parcel nothing is written, just as the constructor leaves all fields at
        // their defaults.
        if (parcel != null) {
            parcel.writeString(identify);
            parcel.writeString(name);
            parcel.writeByte((byte) (on ? 1:0));
            parcel.writeByte((byte) (reachable ? 1:0));
            parcel.writeInt(brightness);
            parcel.writeString(productName);
        }
    }

    public static final Creator<LightObj> CREATOR = new Creator<LightObj>() {

        @Override
        public LightObj createFromParcel(Parcel parcel) {
            return new LightObj(parcel);
        }

        @Override
        public LightObj[] newArray(int i) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new LightObj[i];
        }

    };
}
