/*
 * Holds a push payload's five text fields in a flat, serializable object. The constructor fills
 * them from the extra-data JSON object, and the open handler and the notification builder read
 * them. The M-prefixed setters and getters map onto the plain fields.
 */
package mobi.zenvatia.huenotification.push_notification.objs;

import org.json.JSONObject;

import java.io.Serializable;

public class NotificationData implements Serializable {
    private String title;
    private String message;
    private String action;
    private String actionData;
    private String imageUrl;

    public void setMAction(String mAction) {
        this.action = mAction;
    }

    public void setMActionData(String mActionData) {
        this.actionData = mActionData;
    }


    public void setMImageUrl(String mImageUrl) {
        this.imageUrl = mImageUrl;
    }

    public void setMMessage(String mMessage) {
        this.message = mMessage;
    }

    public void setMTitle(String mTitle) {
        this.title = mTitle;
    }

    public String getMTitle() {
        return title;
    }

    public String getMMessage() {
        return message;
    }

    public String getMAction() {
        return action;
    }

    public String getMActionData() {
        return actionData;
    }

    public String getMImageUrl() {
        return imageUrl;
    }

    /**
     * optString returns an empty string instead of null for a missing key, so every field built
     * here is non-null. A payload without "action", for example, gives an empty action.
     */
    public NotificationData(JSONObject jsonObj) {
        this.title = jsonObj.optString("title");
        this.message = jsonObj.optString("message");
        this.action = jsonObj.optString("action");
        this.actionData = jsonObj.optString("actionData");
        this.imageUrl = jsonObj.optString("imageUrl");
    }

}
