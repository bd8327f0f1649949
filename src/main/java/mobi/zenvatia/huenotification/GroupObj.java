/*
 * Carries one light group's name, identifier, model id, type, class and light identifiers, and
 * lets it travel in a Parcel. Writing and reading must use the same field order, and the Parcel
 * constructor reached through CREATOR relies on it.
 */
package mobi.zenvatia.huenotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.List;

public class GroupObj implements Parcelable {

    private String           name;
    private String           identify;
    private String           modelId;
    private List<String>     lightsIdentifies;

    private GroupType        type;
    private GroupClass       groupClass;

    /**
     * Used by Android to rebuild GroupObj instances and arrays from a Parcel.
     */
    public static final Creator<GroupObj> CREATOR = new Creator<GroupObj>() {
        @Override
        public GroupObj createFromParcel(Parcel in) {
            return new GroupObj(in);
        }

        @Override
        public GroupObj[] newArray(int size) {
            return new GroupObj[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public GroupType getType() {
        return type;
    }

    public void setType(GroupType type) {
        this.type = type;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    public void setGroupClass(GroupClass groupClass) {
        this.groupClass = groupClass;
    }

    public List<String> getLightsIdentifies() {
        return lightsIdentifies;
    }

    public void setLightsIdentifies(List<String> lightsIdentifies) {
        this.lightsIdentifies = lightsIdentifies;
    }

    /**
     * Leaves every field null; type and groupClass must be set before writeToParcel is called.
     */
    public GroupObj() {

    }

    protected GroupObj(Parcel in) {
        // A null Parcel yields an object with all fields null.
        if (in != null) {
            name = in.readString();
            identify = in.readString();
            modelId = in.readString();
            // The type and class were written as their integer values and are turned back through
            // fromValue, so the order here must match writeToParcel exactly.
            type = GroupType.fromValue(in.readInt());
            groupClass = GroupClass.fromValue(in.readInt());
            lightsIdentifies = in.createStringArrayList();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(name);
            dest.writeString(identify);
            dest.writeString(modelId);
            // Both enums are stored as their integer values; a null type or class throws a
            // NullPointerException here.
            dest.writeInt(type.getValue());
            dest.writeInt(groupClass.getValue());
            // Written last and read back with createStringArrayList, so the list ends up as a new
            // string list.
            dest.writeStringList(lightsIdentifies);
        }
    }
}
