/*
 * Maps a Hue SDK GroupClass to the drawable and string resource ids used to show a room type. Both
 * methods have the same shape: null yields -1, each listed class gets its own resource, and any
 * other class falls through to the "other" resource. Because -1 is not a valid resource id,
 * callers should check for it before handing the result to a resource lookup.
 */
package mobi.zenvatia.huenotification.constance;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import mobi.zenvatia.huenotification.R;

public class HueConstance {
    /**
     * Returns a drawable resource id, not a Drawable; for example, KITCHEN gives
     * R.drawable.kitchen and a null class gives -1.
     */
    public static int getClassIconRes(GroupClass groupClass) {
        if (groupClass == null) {
            return -1;
        }
        switch (groupClass) {
            case LIVING_ROOM:
                return R.drawable.living;
            case KITCHEN:
                return R.drawable.kitchen;
            case DINING:
                return R.drawable.dining;
            case BEDROOM:
                return R.drawable.bedroom;
            case KIDS_BEDROOM:
                return R.drawable.kids_bedroom;
            case BATHROOM:
                return R.drawable.bathroom;
            case NURSERY:
                return R.drawable.nursery;
            case RECREATION:
                return R.drawable.recreation;
            case OFFICE:
                return R.drawable.office;
            case GYM:
                return R.drawable.gym;
            case HALLWAY:
                return R.drawable.hallway;
            case TOILET:
                return R.drawable.toilet;
            case FRONT_DOOR:
                return R.drawable.frontdoor;
            case GARAGE:
                return R.drawable.garage;
            case TERRACE:
                return R.drawable.terrace;
            case GARDEN:
                return R.drawable.garden;
            case DRIVEWAY:
                return R.drawable.driveway;
            case CARPORT:
                return R.drawable.carport;
            // Any GroupClass constant without its own case, rather than an error, ends up with the
            // generic icon here.
            default:
                return R.drawable.other;
        }
    }

    /**
     * Despite its name, this returns a string resource id rather than text; resolve it with
     * Context.getString. Keep its case list in step with getClassIconRes so that each room type
     * gets both an icon and a label.
     */
    public static int getClassName(GroupClass groupClass) {
        if (groupClass == null) {
            return -1;
        }
        switch (groupClass) {
            case LIVING_ROOM:
                return R.string.hue_room_living;
            case KITCHEN:
                return R.string.hue_room_kitchen;
            case DINING:
                return R.string.hue_room_dining;
            case BEDROOM:
                return R.string.hue_room_bedroom;
            case KIDS_BEDROOM:
                return R.string.hue_room_kids_bedroom;
            case BATHROOM:
                return R.string.hue_room_bathroom;
            case NURSERY:
                return R.string.hue_room_nursery;
            case RECREATION:
                return R.string.hue_room_recreation;
            case OFFICE:
                return R.string.hue_room_office;
            case GYM:
                return R.string.hue_room_gym;
            case HALLWAY:
                return R.string.hue_room_hallway;
            case TOILET:
                return R.string.hue_room_toilet;
            case FRONT_DOOR:
                return R.string.hue_room_frontdoor;
            case GARAGE:
                return R.string.hue_room_garage;
            case TERRACE:
                return R.string.hue_room_terrace;
            case GARDEN:
                return R.string.hue_room_garden;
            case DRIVEWAY:
                return R.string.hue_room_driveway;
            case CARPORT:
                return R.string.hue_room_carport;
            // Unlisted classes get the generic label, matching the icon fallback above.
            default:
                return R.string.hue_room_other;
        }
    }
}
