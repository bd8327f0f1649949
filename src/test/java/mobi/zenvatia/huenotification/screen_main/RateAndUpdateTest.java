/*
 * Checks when ScreenMain asks for a rating and when it offers an update; an ask is detected by
 * finding FragmentRateMeMaybe under its TAG. Starts one to four do not ask and the fifth does.
 * Five stars opens STORE_PAGE and sets the session count to -1. A created-rule count of three
 * triggers an ask on the next start, and "later" dismisses it without starting anything. An
 * appVersion of 538 published through the "remoteconfig.published" system property adds a drawer
 * update item that opens STORE_PAGE; tearDown clears that property.
 */
package mobi.zenvatia.huenotification.screen_main;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.fragments.FragmentRateMeMaybe;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateAndUpdateTest {
    /**
     * The market details URI for the app's own package, which both the rating and update paths
     * open.
     */
    private static final String STORE_PAGE = "market://details?id=mobi.zenvatia.huenotification";

    @After
    public void tearDown() {
        reset();
        System.clearProperty("remoteconfig.published");
    }

    private static boolean asksForRating(ScreenMain main) {
        return main.getFragmentManager().findFragmentByTag(FragmentRateMeMaybe.TAG) != null;
    }

    @Test
    public void everyFifthStartAsksForARatingThatOpensTheStore() {
        // Starts one to four, each checked on its own and labelled with its number in any failure.
        for (int i = 1; i < 5; i++) assertFalse("start " + i, asksForRating(startMain()));
        ScreenMain main = startMain();
        assertTrue(asksForRating(main));

        tap(main, main.getString(R.string.rate_me_give_5_stars));
        assertFalse(asksForRating(main));
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        // A session count of -1 means the rating prompt is turned off from now on.
        assertEquals("asked no more", -1, RememberHelper.getRateMeSessionCount());
    }

    @Test
    public void threeCreatedRulesAskForARatingOnTheNextStart() {
        grantNotificationAccess();
        RememberHelper.setMainScreenOpenFirstTime(false);
        RememberHelper.setShowWifiFencingDialog(true);
        RememberHelper.setShowTimeRangeDialog(true);
        RememberHelper.setRateMeNotificationCreatedCount(2);
        // Two created rules are one short of the threshold, so this start does not ask.
        assertFalse(asksForRating(startMain()));
        RememberHelper.setRateMeNotificationCreatedCount(3);            // a third rule saved
        ScreenMain main = startMain();
        assertTrue(asksForRating(main));
        tap(main, main.getString(R.string.rate_me_later));
        assertFalse(asksForRating(main));
        // "Later" dismisses the prompt without opening the store.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionInRemoteConfigPutsTheUpdateItemInTheDrawer() {
        ScreenMain main = startMain();
        // Before any newer version is published, the drawer has no update item.
        assertNull(find(main, main.getString(R.string.new_update_name)));

        System.setProperty("remoteconfig.published", "appVersion=538");   // the next start's fetch brings it
        main = startMain();
        tap(main, main.getString(R.string.new_update_name));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(STORE_PAGE, store.getDataString());
    }
}
