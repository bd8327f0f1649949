package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import mobi.zenvatia.huenotification.UiSteps;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import standin.hue.HueBridgeStandIn;

/**
 * Starts the program in its host, Robolectric (not a *Test class, so `mvn verify` skips it):
 *   mvn -B -q test -Dtest=StartApp [-Dhue.bridge.linkbutton=true] [-Dlistener=true] [-Dgrant=PERMISSION,...]
 *       [-Dapps=PACKAGE:LABEL,...] [-Dwifi=SSID,...] [-Dclicks=...]
 *   mvn -B -q test -Dtest=StartApp -Dactivity=mobi.zenvatia.huenotification.MainActivity   (the watch program)
 * Starts the stand-in Hue bridge on 127.0.0.1 and points the app at it (unless -Dhue.bridge.address is
 * given), launches the manifest's LAUNCHER activity (or -Dactivity) through the manifest's Application,
 * runs the main looper until the screen settles, prints the texts shown (and the dialog on top) and
 * writes target/screens/NN-<Activity>.png. It does the system's part: it runs the services the app
 * starts (printing their ongoing notification), follows started activities and goes back with their
 * result when one finishes; -Dlistener=true grants notification access and binds the app's listener,
 * -Dgrant grants permissions as the user would, -Dapps installs launcher apps, -Dwifi puts networks in
 * range (the phone connected to the first); other notifications the app posts are printed. Each -Dclicks
 * step is a view's id name, text or content description to click (or a popup menu's entry by its text),
 * back (the Back key), type:ID:TEXT, drag:ID:N:DX:DY (a finger moves child N of view ID), wait:MS (time
 * passes), post:PACKAGE[:TEXT] (another app posts a notification), push:ACTION:DATA:TEXT (the push service
 * hands the app a message; DATA may hold colons) or broadcast:ACTION (the system sends a broadcast); the
 * screen after it is shown the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    private static final File DIR = new File("target/screens");
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Activity> back = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Notification> posted = new HashSet<>();
    private static final String[] INSTALL_TIME_PERMISSIONS = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE", "android.permission.RECEIVE_BOOT_COMPLETED",
            "android.permission.FOREGROUND_SERVICE"};
    private HueBridgeStandIn bridge;
    private Toast lastToast;
    private int shot, seenWrites, startId;

    @Test
    public void start() throws Exception {
        File[] old = DIR.listFiles();
        if (old != null) for (File f : old) f.delete();
        if (System.getProperty(HueBridgeStandIn.ADDRESS_PROPERTY) == null) {
            bridge = new HueBridgeStandIn(0);
            bridge.start();
            System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, bridge.getAddress());
        }
        System.out.println("Hue bridge address: " + System.getProperty(HueBridgeStandIn.ADDRESS_PROPERTY));
        try {
            System.out.println("Application: " + app.getClass().getName());
            Settings.Global.putInt(app.getContentResolver(), "zen_mode", 0);   // the phone's own do-not-disturb: off
            shadowOf(app).grantPermissions(INSTALL_TIME_PERMISSIONS);   // a phone grants these when it installs the app
            for (String permission : System.getProperty("grant", "").split(",")) {
                if (!permission.trim().isEmpty()) shadowOf(app).grantPermissions(permission.trim());
            }
            for (String installed : System.getProperty("apps", "").split(",")) {   // PACKAGE:LABEL, apps on the phone
                String[] f = installed.trim().split(":", 2);
                if (f.length == 2) UiSteps.installApp(f[0], f[1]);
            }
            String[] ssids = System.getProperty("wifi", "").split(",");
            if (!ssids[0].isEmpty()) {   // networks in range, the phone connected to the first
                WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> inRange = new ArrayList<>();
                for (String ssid : ssids) {
                    ScanResult r = new ScanResult();
                    r.SSID = ssid.trim();
                    inRange.add(r);
                }
                shadowOf(wifi).setScanResults(inRange);
                WifiInfo connected = ShadowWifiInfo.newInstance();
                shadowOf(connected).setSSID(ssids[0].trim());
                shadowOf(wifi).setConnectionInfo(connected);
            }
            String database = System.getProperty("database", "");   // a database file left by an earlier version of the app
            if (!database.isEmpty()) {
                File to = app.getDatabasePath("hue-notification-database");
                to.getParentFile().mkdirs();
                Files.copy(new File(database).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (Boolean.getBoolean("listener")) {
                ComponentName listener = new ComponentName(app, BaseAppNotificationHandlerService.class);
                Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
                service(listener.getClassName(), null);
            }
            String activity = System.getProperty("activity", "");
            Intent launch = activity.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, activity);
            Activity a = follow(launchActivity(launch));
            show(a);
            for (String step : System.getProperty("clicks", "").split(",")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                if (step.startsWith("wait:")) {
                    System.out.println("wait " + step.substring(5) + " ms");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
                } else if (step.equals("back")) {
                    System.out.println("back");
                    a.onBackPressed();
                } else if (step.equals("rotate")) {   // the user turns the phone: the system recreates the screen
                    System.out.println("rotate");
                    ActivityController<? extends Activity> c = screens.remove(a);
                    a = c.recreate().get();
                    screens.put(a, c);
                } else if (step.startsWith("type:")) {   // type:ID:TEXT
                    String[] f = step.substring(5).split(":", 2);
                    System.out.println("type " + f[1] + " into " + f[0]);
                    ((TextView) find(a.getWindow().getDecorView(), f[0])).setText(f[1]);
                } else if (step.startsWith("drag:")) {   // drag:ID:N:DX:DY, a finger moving child N of view ID by DX, DY px
                    String[] f = step.substring(5).split(":");
                    View v = ((ViewGroup) find(a.getWindow().getDecorView(), f[0])).getChildAt(Integer.parseInt(f[1]));
                    int[] at = new int[2];
                    v.getLocationOnScreen(at);
                    float x = at[0] + 5, y = at[1] + 5, dx = Float.parseFloat(f[2]), dy = Float.parseFloat(f[3]);
                    long t = SystemClock.uptimeMillis();
                    System.out.println("drag child " + f[1] + " of " + f[0] + " by " + dx + "," + dy);
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    settle();
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
                    settle();
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
                } else if (step.startsWith("post:")) {   // post:PACKAGE[:TEXT]
                    String[] f = step.substring(5).split(":", 2);
                    String pkg = f[0];
                    System.out.println("notification posted by " + pkg + (f.length > 1 ? ": " + f[1] : ""));
                    Notification.Builder b = new Notification.Builder(app, "default").setContentTitle("Hello");
                    Notification n = (f.length > 1 ? b.setContentText(f[1]) : b).build();
                    ((BaseAppNotificationHandlerService) service(BaseAppNotificationHandlerService.class.getName(), null))
                            .onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n,
                                    Process.myUserHandle(), null, System.currentTimeMillis()));
                } else if (step.startsWith("push:")) {   // push:ACTION:DATA:TEXT, a push from the app's push service
                    String p = step.substring(5);   // DATA may hold colons: TEXT is after the last one
                    String[] f = {p.substring(0, p.indexOf(':')), p.substring(p.indexOf(':') + 1, p.lastIndexOf(':')),
                            p.substring(p.lastIndexOf(':') + 1)};
                    System.out.println("push " + f[0] + " " + f[1]);
                    OSNotification push = new OSNotification();
                    push.payload = new OSNotificationPayload();
                    push.payload.additionalData = new JSONObject().put("title", f[2]).put("message", f[2])
                            .put("action", f[0]).put("actionData", f[1]);
                    OneSignal.deliver(push);
                } else if (step.startsWith("broadcast:")) {
                    System.out.println("system broadcast " + step.substring(10));
                    app.sendBroadcast(new Intent(step.substring(10)));
                } else {
                    PopupWindow menu = shadowOf(app).getLatestPopupWindow();
                    View item = menu != null && menu.isShowing() ? UiSteps.find(menu.getContentView(), step) : null;
                    if (item != null && item.getParent() instanceof AdapterView) {   // a popup menu's entry
                        AdapterView<?> list = (AdapterView<?>) item.getParent();
                        System.out.println("click " + step + " (menu)");
                        list.performItemClick(item, list.getPositionForView(item), 0);
                        step = "";
                    }
                    Dialog d = topDialog();
                    View v = step.isEmpty() ? item : d != null ? find(d.getWindow().getDecorView(), step) : null;
                    if (v == null && !step.isEmpty()) v = find(a.getWindow().getDecorView(), step);
                    if (v == null) throw new AssertionError("nothing to click: " + step);
                    if (!step.isEmpty()) {
                        System.out.println("click " + step);
                        v.setPressed(true);   // as a finger does: the app takes only pressed toggles
                        v.performClick();
                        v.setPressed(false);
                    }
                }
                settle();
                a = follow(a);
                while (a.isFinishing() && !back.isEmpty()) {   // back to the screen below, with the result
                    Activity below = back.pop();
                    System.out.println("finished " + a.getClass().getSimpleName() + ", back to " + below.getClass().getSimpleName());
                    Integer code = requestCodes.remove(a);
                    if (code != null) {
                        ShadowActivity s = shadowOf(a);
                        shadowOf(below).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
                    }
                    screens.remove(a).pause().stop().destroy();
                    screens.get(below).start().resume();
                    a = below;
                    settle();
                    a = follow(a);
                }
                show(a);
            }
        } finally {
            if (bridge != null) bridge.stop();
        }
    }

    /** Runs the main looper and the started services while the app's background work posts back. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent() != null) service(s.getComponent().getClassName(), s);
            }
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ((n.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE)) == 0 && posted.add(n))
                System.out.println("  notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
        }
        if (bridge == null) return;
        List<HueBridgeStandIn.LightWrite> writes = bridge.getLightWrites();
        for (; seenWrites < writes.size(); seenWrites++) System.out.println("  bridge got: " + writes.get(seenWrites));
    }

    /** The system's part for a service: one instance per class, created once, given each start intent. */
    private Service service(String cls, Intent intent) throws Exception {
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            c = Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), intent).create();
            services.put(cls, c);
            System.out.println("service created: " + cls);
        }
        if (intent == null) return c.get();
        c.withIntent(intent).startCommand(0, ++startId);
        System.out.println("service " + c.get().getClass().getSimpleName() + " got " + intent.getExtras());
        if (shadowOf(c.get()).isStoppedBySelf()) {
            c.destroy();
            services.remove(cls);
            System.out.println("service stopped: " + cls);
        } else {
            Notification n = shadowOf(c.get()).getLastForegroundNotification();
            if (n != null && n.contentView != null) {
                System.out.println("  ongoing notification:");
                printTexts(n.contentView.apply(c.get(), new FrameLayout(c.get())));
            }
        }
        return c.get();
    }

    /** Builds each activity that {@code a} started (Robolectric records startActivity but never runs it). */
    private Activity follow(Activity a) throws Exception {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (a.getPackageManager().resolveActivity(r.intent, 0) == null) {
                System.out.println("started outside the app (not followed): " + r.intent);
                continue;
            }
            if (a.isFinishing()) {
                screens.remove(a).pause().stop().destroy();
            } else {
                screens.get(a).pause().stop();
                back.push(a);
            }
            a = launchActivity(r.intent);
            if (r.requestCode >= 0) requestCodes.put(a, r.requestCode);
        }
        return a;
    }

    private Activity launchActivity(Intent intent) throws Exception {
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        String cls = info.targetActivity != null ? info.targetActivity : info.name;
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup();
        Activity a = c.get();
        screens.put(a, c);
        settle();
        return follow(a);
    }

    /** The dialog on top: the latest one still showing (one closed on top of another uncovers it). */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Prints and shoots the activity's window, then the dialog shown over it, if any (its own window). */
    private void show(Activity a) throws Exception {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        lastToast = toast;
        shoot(a.getWindow(), a.getClass().getName(), a.getClass().getSimpleName());
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        if (menu != null && menu.isShowing()) {
            System.out.println("=== popup menu");
            printTexts(menu.getContentView());
        }
        Dialog d = topDialog();
        if (d != null)
            shoot(d.getWindow(), "dialog over " + a.getClass().getSimpleName(), a.getClass().getSimpleName() + "-dialog");
    }

    private void shoot(Window w, String title, String name) throws Exception {
        View decor = w.getDecorView();
        System.out.println("=== " + title + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        printTexts(decor);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        int[] result = {-1};  // PixelCopy (NATIVE mode) also renders elevation shadows; View.draw does not
        PixelCopy.request(w, bmp, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) decor.draw(new Canvas(bmp));
        File f = new File(DIR, String.format("%02d-%s.png", ++shot, name));
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        else if (v.getContentDescription() != null)
            System.out.println("  " + v.getClass().getSimpleName() + " [" + v.getContentDescription() + "]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }

    /** A shown view whose id name, text or content description is {@code target}; a text match climbs to the clickable parent. */
    private static View find(View v, String target) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID) {
            try { if (v.getResources().getResourceEntryName(v.getId()).equals(target)) return v; }
            catch (RuntimeException ignored) { }
        }
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText())
                || target.contentEquals(String.valueOf(v.getContentDescription()))) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), target);
                if (r != null) return r;
            }
        return null;
    }
}
