/*
 * Drives the Go Premium path from the main screen under Robolectric: it opens the prompt by its
 * label, presses buy, and checks what happens when the store sells nothing.
 */
package mobi.zenvatia.huenotification.premium;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.dialogs.GoPremiumDialog;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    @Test
    public void drawerGoPremiumBuysFromTheStoreWhichDoesNotSellAndTheAppSaysSo() {
        ScreenMain main = startMain();
        tap(main, main.getString(R.string.go_premium));
        assertNotNull(main.getFragmentManager().findFragmentByTag(GoPremiumDialog.TAG));

        tap(main, main.getString(R.string.go_premium_buy));
        // Pressing buy dismisses the prompt before the failure is reported. The toast must equal
        // the unable_purchase string exactly, and the paid flag read through RememberHelper must
        // stay false.
        assertNull(main.getFragmentManager().findFragmentByTag(GoPremiumDialog.TAG));
        assertEquals(main.getString(R.string.unable_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(RememberHelper.isPaid());
    }
}
