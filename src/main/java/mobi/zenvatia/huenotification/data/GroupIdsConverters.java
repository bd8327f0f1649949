/*
 * Room type converters that store a list of string ids as one JSON text column using Gson, and
 * parse it back when reading.
 */
package mobi.zenvatia.huenotification.data;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class GroupIdsConverters {

    @TypeConverter
    public static List<String> fromString(String value) {
        // A null column reads back as an empty immutable list, not null.
        if (value == null) {
            return Collections.emptyList();
        } else {
            // The anonymous TypeToken subclass keeps the generic type that Gson needs to build a
            // List<String>.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            return new Gson().fromJson(value, listType);
        }
    }

    @TypeConverter
    public static String fromArrayString(List<String> gerIds) {
        return new Gson().toJson(gerIds);
    }

}
