package standin.billing;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.SelectAppModeDialog;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The only place that makes the billing stand-in own the premium SKU (its set is package-private). */
@RunWith(RobolectricTestRunner.class)
public class PremiumOwnedTest {

    @After
    public void tearDown() {
        // The owned set is static and outlives this test, so it must be emptied for tests that run
        // later.
        PlayBillingStandIn.ownedSkus.clear();
        reset();
    }

    @Test
    public void anOwnedPremiumDropsAdsTheLimitAndTheDrawerItemAndIsNotBoughtAgain() {
        PlayBillingStandIn.ownedSkus.add("mobi.zenvatia.premium_unlocked");
        // One stored rule uses up the free limit, so the mode dialog opening on add shows that the
        // limit is lifted.
        storeRules(1);                                      // the one free rule is used
        ScreenMain main = startMain();

        assertTrue("the start restores the purchase", RememberHelper.isPaid());
        assertEquals(View.GONE, main.findViewById(R.id.adContainer).getVisibility());
        assertNull(find(main, main.getString(R.string.go_premium)));
        assertNull(find(main, main.getString(R.string.unlock_more_rule)));
        tap(main, main.getString(R.string.add_rule));
        assertNotNull(main.getFragmentManager().findFragmentByTag(SelectAppModeDialog.class.getSimpleName()));

        main.showPremiumDialog();                           // the screens' premium prompt, already premium
        idle();
        tap(main, main.getString(R.string.go_premium_buy));
        // The absence of any toast is taken to mean no purchase flow started.
        assertNull("no purchase is started", ShadowToast.getLatestToast());
        assertTrue(RememberHelper.isPaid());
    }
}
