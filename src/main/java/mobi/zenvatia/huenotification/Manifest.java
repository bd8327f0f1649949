/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package mobi.zenvatia.huenotification;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mobi.zenvatia.huenotification.permission.C2D_MESSAGE";
    }
}
