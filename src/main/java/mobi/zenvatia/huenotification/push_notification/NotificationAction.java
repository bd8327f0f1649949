package mobi.zenvatia.huenotification.push_notification;

/**
 * Actions a push notification can request, each tied to its own string. Lookup goes by that
 * string, not the constant name, so "OPEN_WEB_BROWSER" gives OPEN_WEB.
 */
public enum NotificationAction {
    OPEN_APP("OPEN_APP"),
    PLAYSTORE("PLAYSTORE"),
    OPEN_WEB("OPEN_WEB_BROWSER");

    private String value;

    NotificationAction(String action) {
        value = action;
    }

    /**
     * Linear scan that returns null for a null or unmatched type.
     */
    public static NotificationAction find(String type) {
        NotificationAction res = null;
        for (NotificationAction action : NotificationAction.values()) {
            if (action.value.equals(type)) {
                res = action;
                break;
            }
        }
        return res;
    }
}
