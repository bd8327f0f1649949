// Stand-in for OneSignal's NotificationExtenderService: a Service whose subclass decides in
// onNotificationProcessing whether to show a push; nothing binds to it and no push reaches it by
// itself; written from the app's calls.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {
    /** Returns true when the subclass has handled the push and no default notification is shown. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
