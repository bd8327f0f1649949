package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import standin.hue.HueBridgeStandIn;

/**
 * Starts the program in its host, Robolectric (not a *Test class, so `mvn verify` skips it):
 *   mvn -B -q test -Dtest=StartApp [-Dhue.bridge.linkbutton=true] [-Dlistener=true] [-Dgrant=PERMISSION,...] [-Dclicks=btnStart,wait:3000]
 *   mvn -B -q test -Dtest=StartApp -Dactivity=mobi.zenvatia.huenotification.MainActivity   (the watch program)
 * Starts the stand-in Hue bridge on 127.0.0.1 and points the app at it (unless -Dhue.bridge.address is given), launches the manifest's
 * LAUNCHER activity (or -Dactivity) through the manifest's Application, runs the main looper until the
 * screen settles (with -Dlistener=true, notification access is granted and the system's binding of the
 * notification listener is done first), prints the texts shown and writes target/screens/NN-<Activity>.png; each -Dclicks
 * entry (view id name or text; wait:MS lets time pass) is clicked and the screen after it is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    private static final File DIR = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        File[] old = DIR.listFiles();
        if (old != null) for (File f : old) f.delete();
        HueBridgeStandIn bridge = null;   // with -Dhue.bridge.address given, the app looks there instead
        if (System.getProperty(HueBridgeStandIn.ADDRESS_PROPERTY) == null) {
            bridge = new HueBridgeStandIn(0);
            bridge.start();
            System.setProperty(HueBridgeStandIn.ADDRESS_PROPERTY, bridge.getAddress());
        }
        System.out.println("Hue bridge address: " + System.getProperty(HueBridgeStandIn.ADDRESS_PROPERTY));
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            for (String permission : System.getProperty("grant", "").split(",")) {   // the user allows it in the system's dialog
                if (!permission.trim().isEmpty()) shadowOf(app).grantPermissions(permission.trim());
            }
            if (Boolean.getBoolean("listener")) {   // the user has granted notification access: the system binds the listener
                ComponentName listener = new ComponentName(app, BaseAppNotificationHandlerService.class);
                Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
                Robolectric.buildService(BaseAppNotificationHandlerService.class).create();
                System.out.println("notification listener bound: " + listener.flattenToShortString());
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
                } else {
                    Dialog d = ShadowDialog.getLatestDialog();
                    View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), a, step) : null;
                    if (v == null) v = find(a.getWindow().getDecorView(), a, step);
                    if (v == null) throw new AssertionError("nothing to click: " + step);
                    System.out.println("click " + step);
                    v.performClick();
                }
                settle();
                a = follow(a);
                show(a);
            }
        } finally {
            if (bridge != null) bridge.stop();
        }
    }

    /** Runs the main looper while the app's background work (bridge requests) posts back to it. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Builds each activity that {@code a} started (Robolectric records startActivity but never runs it). */
    private static Activity follow(Activity a) throws Exception {
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (a.getPackageManager().resolveActivity(next, 0) == null)
                System.out.println("started outside the app (not followed): " + next);
            else a = launchActivity(next);
        }
        return a;
    }

    private static Activity launchActivity(Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String cls = info.targetActivity != null ? info.targetActivity : info.name;
        Activity a = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
        settle();
        return follow(a);
    }

    /** Prints and shoots the activity's window, then the dialog shown over it, if any (its own window). */
    private void show(Activity a) throws Exception {
        shoot(a.getWindow(), a.getClass().getName(), a.getClass().getSimpleName());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            shoot(d.getWindow(), "dialog over " + a.getClass().getSimpleName(), a.getClass().getSimpleName() + "-dialog");
    }

    private void shoot(Window w, String title, String name) throws Exception {
        View decor = w.getDecorView();
        System.out.println("=== " + title + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        printTexts(decor);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        int[] result = {-1};
        PixelCopy.request(w, bmp, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        if (result[0] != PixelCopy.SUCCESS) decor.draw(new Canvas(bmp));
        File f = new File(DIR, String.format("%02d-%s.png", ++shot, name));
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot: " + f.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        else if (v.getContentDescription() != null)
            System.out.println("  " + v.getClass().getSimpleName() + " [" + v.getContentDescription() + "]");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }

    /** A shown view whose id name, text or content description is {@code target}; a text match climbs to the clickable parent. */
    private static View find(View v, Activity a, String target) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID) {
            try { if (a.getResources().getResourceEntryName(v.getId()).equals(target)) return v; }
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
                View r = find(((ViewGroup) v).getChildAt(i), a, target);
                if (r != null) return r;
            }
        return null;
    }
}
