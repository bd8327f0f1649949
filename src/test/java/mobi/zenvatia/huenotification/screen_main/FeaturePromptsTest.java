/*
 * Drives ScreenMain through the UiSteps helpers to check the new-feature offers and the drawer
 * links. The first test clears the first-open flag and grants notification access, then shows
 * across three starts that the Wi-Fi fencing offer comes first, the time-range offer second, and
 * neither third. It also checks that "ok" on the time-range offer opens ScreenTimeRange. The
 * second test taps drawer entries and checks that the FAQ and Hue Sight dialogs are added under
 * their class simple names, and that the Hue Sight join and cross-promotion links use Firebase
 * Remote Config values.
 */
package mobi.zenvatia.huenotification.screen_main;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.dialogs.FaqDialog;
import mobi.zenvatia.huenotification.screen_main.hue_sight_pop_up.HueSightPopUpDialog;
import mobi.zenvatia.huenotification.screen_time_range.ScreenTimeRange;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")                           // a phone: the whole drawer shows
public class FeaturePromptsTest {

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void theWifiFencingAndTimeRangeOffersAppearOnceEach() {
        grantNotificationAccess();
        RememberHelper.setMainScreenOpenFirstTime(false);
        ScreenMain main = startMain();
        // Only one offer shows per start: the Wi-Fi offer is found while the time-range offer is
        // not.
        assertNull(find(main, main.getString(R.string.new_feature_time_range)));
        assertNotNull(find(main, main.getString(R.string.new_feature_wifi_fencing)));
        // Answering "no" still uses up the Wi-Fi offer, as the next start shows.
        tap(main, main.getString(R.string.no));

        main = startMain();
        assertNull(find(main, main.getString(R.string.new_feature_wifi_fencing)));
        assertNotNull(find(main, main.getString(R.string.new_feature_time_range)));
        tap(main, main.getString(R.string.ok));
        // Accepting the time-range offer starts ScreenTimeRange as the next activity.
        assertEquals(ScreenTimeRange.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A third start shows neither offer, because both were answered.
        main = startMain();
        assertNull(find(main, main.getString(R.string.new_feature_wifi_fencing)));
        assertNull(find(main, main.getString(R.string.new_feature_time_range)));
    }

    @Test
    public void theDrawerOpensTheFaqTheHueSightInviteAndTheCrossPromotion() {
        ScreenMain main = startMain();
        tap(main, main.getString(R.string.c_faq));
        assertNotNull(main.getFragmentManager().findFragmentByTag(FaqDialog.class.getSimpleName()));

        tap(main, main.getString(R.string.hue_sight_beta));
        assertNotNull(main.getFragmentManager().findFragmentByTag(HueSightPopUpDialog.class.getSimpleName()));
        tap(main, main.getString(R.string.hue_sight_join));
        Intent beta = shadowOf(main).getNextStartedActivity();
        // The beta link is sent to the Play Store app package, and its data is the
        // HUE_SIGHT_BETA_URL config value.
        assertEquals("com.android.vending", beta.getPackage());
        assertEquals(main.getFirebaseRemoteConfig().getString("HUE_SIGHT_BETA_URL"), beta.getDataString());

        main.findViewById(R.id.imvCrossPromo).performClick();
        // The cross-promotion link is the market details URI built from the promoPackageName
        // config value.
        assertEquals("market://details?id=" + main.getFirebaseRemoteConfig().getString("promoPackageName"),
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
