/*
 * Robolectric tests that ads depend on RememberHelper's reward unlock. They check the banner
 * container on ScreenMain, and check whether ScreenEditEffect loaded an interstitial after a rule
 * was saved. tearDown resets the database and the Firebase tree, so each test starts with no rules
 * and no stored user data.
 */
package mobi.zenvatia.huenotification.bases;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;
import java.util.Collections;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        reset();
    }

    /** Saves a new low-battery rule on ScreenEditEffect, as from the "add" row, and returns the screen. */
    private static ScreenEditEffect saveARule() {
        // Gives the new rule a chosen light id before the edit screen opens.
        RememberHelper.setLastSelectLightIds(Collections.singletonList("1"));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ScreenEditEffect.class)
                .putExtra(ScreenEditEffect.KEY_EVENT_NAME, SystemEventNames.KEY_LOW_BATTERY);
        ScreenEditEffect screen = Robolectric.buildActivity(ScreenEditEffect.class, edit).setup().get();
        // Lets the screen's background loading post back before Save is pressed.
        idle();
        screen.findViewById(R.id.btnSave).performClick();
        idle();
        // A successful save starts ScreenMain, which confirms the rule was saved before the ad
        // state is checked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("back to the rules once saved", ScreenMain.class.getName(), next.getComponent().getClassName());
        return screen;
    }

    @Test
    public void unpaidUsersSeeBannersAndAnInterstitialAfterASave() {
        // startMain builds ScreenMain and runs the looper, so the banner has been added by now.
        ViewGroup banner = startMain().findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is the container's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        ScreenEditEffect edit = saveARule();
        assertNotNull("an interstitial was loaded (only its close opens the rules)", edit.mInterstitialAd);
    }

    @Test
    public void premiumUsersSeeNoAds() {
        // Marks the user as unlocked before any screen is built, so both ad checks see it.
        RememberHelper.setUnlockByReward(true);
        ViewGroup banner = startMain().findViewById(R.id.adContainer);
        assertEquals(View.GONE, banner.getVisibility());
        // Besides being hidden, the container has no banner view added at all.
        assertEquals(0, banner.getChildCount());

        assertNull(saveARule().mInterstitialAd);
    }
}
