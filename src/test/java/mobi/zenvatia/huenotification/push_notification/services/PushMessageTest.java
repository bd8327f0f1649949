/*
 * Checks how a OneSignal push is shown when its additional data carries title, message, action and
 * actionData. In the foreground, OneSignal.deliver hands the push to the app's handler, which
 * shows a dialog over ScreenMain; its OK opens the store for a package or opens a web page. In the
 * background, MyNotificationExtender posts its own system notification instead. push() asserts
 * that deliver returns true, so a missing handler fails there rather than at a later check.
 */
package mobi.zenvatia.huenotification.push_notification.services;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_website.ScreenWebSite;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String PAGE = "https://news.example.org/lights";

    @After
    public void tearDown() {
        reset();
    }

    private static OSNotificationPayload payload(String action, String actionData) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        // Only additionalData is filled. The action PLAYSTORE or OPEN_WEB_BROWSER picks what gets
        // opened, and actionData is the package name or the URL.
        payload.additionalData = new JSONObject().put("title", "News").put("message", "Something new")
                .put("action", action).put("actionData", actionData);
        return payload;
    }

    private static void push(String action, String actionData) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = payload(action, actionData);
        assertTrue("OneSignal has the app's handler", OneSignal.deliver(notification));
        idle();
    }

    @Test
    public void inTheForegroundAPushShowsTheDialogWhoseOkOpensTheStoreOrTheWebPage() throws Exception {
        grantNotificationAccess();
        ScreenMain main = startMain();
        push("PLAYSTORE", "com.example.lights");
        assertNotNull(find(main, "Something new"));
        assertFalse("the screen's own prompts wait", main.isAbleToShowDialog());
        tap(main, main.getString(R.string.ok));
        assertEquals("market://details?id=com.example.lights", shadowOf(main).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an intent that no activity resolves throw. With no
        // browser, the web action therefore falls back to the app's ScreenWebSite, which loads the
        // same URL in its WebView.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);     // no browser installed
        push("OPEN_WEB_BROWSER", PAGE);
        tap(main, main.getString(R.string.ok));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ScreenWebSite.class.getName(), web.getComponent().getClassName());
        ScreenWebSite site = Robolectric.buildActivity(ScreenWebSite.class, web).setup().get();
        assertEquals(PAGE, shadowOf((android.webkit.WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theDialogStillShowsThePushAfterThePhoneIsTurned() throws Exception {
        grantNotificationAccess();
        // Both feature prompts are marked as already answered, so they do not appear in place of
        // the push dialog after the recreate.
        RememberHelper.setShowWifiFencingDialog(true);   // the feature prompts, answered before
        RememberHelper.setShowTimeRangeDialog(true);
        ActivityController<ScreenMain> screen = Robolectric.buildActivity(ScreenMain.class).setup();
        idle();
        push("PLAYSTORE", "com.example.lights");
        // recreate() destroys and rebuilds the activity, as a rotation does. The push dialog must
        // come back with the same message and action.
        ScreenMain main = screen.recreate().get();
        idle();
        assertNotNull(find(main, "Something new"));
        tap(main, main.getString(R.string.ok));
        assertEquals("market://details?id=com.example.lights", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void inTheBackgroundTheExtenderPostsItsOwnNotification() throws Exception {
        MyNotificationExtender extender = Robolectric.buildService(MyNotificationExtender.class).create().get();
        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = payload("OPEN_WEB_BROWSER", PAGE);
        // Returning true from onNotificationProcessing tells OneSignal not to show its own
        // notification. The extender posts one through NotificationManager, and its content intent
        // carries the page URL.
        assertTrue("OneSignal shows none of its own", extender.onNotificationProcessing(received));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) returns the notification posted with id 0 and no tag.
        Notification posted = shadowOf(nm).getNotification(0);
        assertNotNull(posted);
        assertEquals(PAGE, shadowOf(posted.contentIntent).getSavedIntent().getDataString());
    }
}
