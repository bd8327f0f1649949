package mobi.zenvatia.huenotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.firebase.database.FirebaseDatabase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** What a user does on the screens, for the job tests: start, wait, click or tap a shown text, follow a started screen. */
public final class UiSteps {
    private UiSteps() {
    }

    /** Lets the main looper run while background work (database, bridge) posts back to it. */
    public static void until(BooleanSupplier done, String what) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Clicks the view showing {@code text}: in the popup menu, the dialog on top, or the screen. */
    public static void click(Activity a, String text) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = popup != null && popup.isShowing() ? find(popup.getContentView(), text) : null;
        if (v == null && dialog != null && dialog.isShowing()) v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        if (v.getParent() instanceof AdapterView) {     // a menu entry
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** Builds the screen that {@code a} started last, as the system would. */
    public static <T extends Activity> T next(Activity a, Class<T> expected) throws InterruptedException {
        until(() -> shadowOf(a).peekNextStartedActivity() != null, a.getClass().getSimpleName() + " started nothing");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return started;
    }

    public static void save(NotifyEventItem rule) throws InterruptedException {
        boolean[] saved = {false};
        DatabaseInitializer.saveNotifyItem(HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication()), rule,
                new DatabaseInitializer.OnInsertItemListener() {
                    @Override public void onInsertComplete() { saved[0] = true; }
                    @Override public void onItemNotAvailable() { fail("not saved"); }
                });
        until(() -> saved[0], "rule saved");
    }

    public static int storedRules() throws InterruptedException {
        int[] count = {-1};
        DatabaseInitializer.getNumOfNotification(HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication()),
                n -> count[0] = n);
        until(() -> count[0] >= 0, "rules counted");
        return count[0];
    }

    /** Robolectric's package manager knows only this app: the test installs launcher apps into it. */
    public static void installApp(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    public static View find(View v, String text) {
        if (v == null || !v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView))
                c = (View) c.getParent();
            return c;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    public static ScreenMain startMain() {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        idle();
        return main;
    }

    /** The user gave the app notification access (else the screens ask for it on every resume). */
    public static void grantNotificationAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "mobi.zenvatia.huenotification/.services.BaseAppNotificationHandlerService");
    }

    /** Stores {@code n} light rules (system events) as a save in the app does. */
    public static void storeRules(int n) {
        String[] keys = {SystemEventNames.KEY_LOW_BATTERY, SystemEventNames.KEY_SCREEN_ON, SystemEventNames.KEY_POWER_ON};
        for (int i = 0; i < n; i++)
            DatabaseInitializer.saveNotifyItem(HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication()),
                    new EventItem(keys[i], new AppEffect(0xFF0000, 100, "Blink", 2), i, new ArrayList<>(), new ArrayList<>()), null);
        idle();
    }

    /** Drops what outlives one test in the JVM: the open database and the database stand-in's tree. */
    public static void reset() {
        HueNotificationDb.destroyInstance();
        FirebaseDatabase.getInstance().getReference("users").setValue(null);
    }

    /** Lets the main looper run while background work (database, ads, billing) posts back to it. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The view showing {@code text}: in the dialog on top first, then in the activity; null if none. */
    public static TextView find(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView v = d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : findText(a.getWindow().getDecorView(), text);
    }

    /** Taps the view showing {@code text} (or its clickable parent), then lets the app react. */
    public static void tap(Activity a, String text) {
        View v = find(a, text);
        if (v == null) throw new AssertionError("nothing shows: " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = findText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
