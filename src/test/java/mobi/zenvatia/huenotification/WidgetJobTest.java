/*
 * Robolectric tests that create the home-screen widget through ShadowAppWidgetManager, turn its
 * remote views into a real View and click its buttons. After each click the main looper runs, so
 * whatever the click queued has run before the assertions read RememberHelper's mode, the button
 * colours, started services, toasts or started activities. The second test rebuilds the widget
 * after the status refresh to check that the rebuilt view still has working click actions.
 */
package mobi.zenvatia.huenotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget shows the status and its buttons do what they say. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Casts to TextView, so the id must name a text view that is in the widget's layout.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper after the click so the widget's reaction lands before the caller
     * asserts; returns the same view so calls can be chained.
     */
    private View click(View widget, int id) {
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return widget;
    }

    @Test
    public void widgetShowsTheStatusAndItsButtonsSwitchTheModesAndTheService() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the new widget id, and getViewFor gives the view built for that id.
        View widget = widgets.getViewFor(widgets.createWidget(WidgetProvider.class, R.layout.appwidget_layout));
        // With no bridge paired, every status line shows its "off" or "not connected" text.
        assertEquals(app.getString(R.string.you_not_connecting_to_any_bridge), text(widget, R.id.tvBridge));
        assertEquals(app.getString(R.string.time_range_off), text(widget, R.id.tvTimeRange));
        assertEquals(app.getString(R.string.wifi_fencing_off), text(widget, R.id.tvWifi));
        assertEquals(app.getString(R.string.stop), text(widget, R.id.widget_run_service));

        click(widget, R.id.widget_dnd_3h_btn);
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
        // The selected mode's button is drawn in colorAccent.
        assertEquals(ContextCompat.getColor(app, R.color.colorAccent),
                ((TextView) widget.findViewById(R.id.widget_dnd_3h_btn)).getCurrentTextColor());

        click(widget, R.id.widget_run_service);
        Intent stop = null;
        // Keeps the last started service intent that carries an ACTION extra and ignores the
        // others.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.hasExtra(HueNotifyService.ACTION)) stop = i;
        }
        assertEquals(HueNotifyService.STOP, stop.getStringExtra(HueNotifyService.ACTION));

        // Robolectric only records startService calls, so the stop intent is run through
        // HueNotifyService here (flags 0, start id 1) to actually stop the service.
        Robolectric.buildService(HueNotifyService.class, stop).create().startCommand(0, 1).destroy();    // the system's part
        // With the service stopped, the DND button sets the mode to ON and shows the
        // turn_on_remind toast.
        click(widget, R.id.widget_dnd_btn);
        assertEquals(DoNotDisturbMode.ON, RememberHelper.getMode());
        assertEquals(app.getString(R.string.turn_on_remind), ShadowToast.getTextOfLatestToast());

        // A tap on the widget's root opens ScreenMain.
        click(widget, R.id.root);
        assertEquals(ScreenMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsStillWorkAfterTheStatusRefreshWhenTheLauncherRebuildsTheWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.appwidget_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));    // the bridge status refresh
        // The test can only pass if the click actions are part of the full update, not only of the
        // later status refresh.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);    // from the last full update only
        click(widgets.getViewFor(id), R.id.widget_dnd_3h_btn);
        assertEquals(DoNotDisturbMode.DO_NOT_DISTURB_3H, RememberHelper.getMode());
    }
}
