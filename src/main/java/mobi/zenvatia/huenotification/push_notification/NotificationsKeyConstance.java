/*
 * Key names for the title, message, action, action data and image URL fields of a notification's
 * data.
 */
package mobi.zenvatia.huenotification.push_notification;

public class NotificationsKeyConstance {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ACTION_DATA = "actionData";
    public static final String KEY_IMAGE_URL = "imageUrl";
}
