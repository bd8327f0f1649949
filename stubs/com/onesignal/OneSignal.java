// Stand-in for OneSignal (3.x API): startInit(..)...init() keeps the handlers the app registers;
// no push service is reached, and a push is handed in with deliver(OSNotification); written from
// the app's calls.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static volatile NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public enum OSInFocusDisplayOption {
        None
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Hands a push to the received handler registered by init(), on the caller's thread. Returns
     * false when no handler is registered.
     */
    public static boolean deliver(OSNotification notification) {
        NotificationReceivedHandler handler = receivedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationReceived(notification);
        return true;
    }

    public static final class Builder {
        private NotificationReceivedHandler receivedHandler;

        private Builder() {
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.receivedHandler = handler;
            return this;
        }

        /** Only None is used: OneSignal's own in-focus display is off. */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            OneSignal.receivedHandler = receivedHandler;
        }
    }
}
