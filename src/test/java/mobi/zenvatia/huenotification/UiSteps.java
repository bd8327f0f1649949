package mobi.zenvatia.huenotification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import com.google.firebase.database.FirebaseDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps a user takes on the app's screens, for the job tests: start, wait, find and tap by text. */
public final class UiSteps {
    private UiSteps() {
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
        TextView v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : find(a.getWindow().getDecorView(), text);
    }

    /** Taps the view showing {@code text} (or its clickable parent), then lets the app react. */
    public static void tap(Activity a, String text) {
        View v = find(a, text);
        if (v == null) throw new AssertionError("nothing shows: " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }
}
