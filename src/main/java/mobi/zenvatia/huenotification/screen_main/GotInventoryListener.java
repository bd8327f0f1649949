/*
 * Records whether the premium product was bought when an in-app billing inventory query finishes,
 * then notifies the screen. The screen is held through a WeakReference, so the screen can still be
 * garbage collected.
 */
package mobi.zenvatia.huenotification.screen_main;

import java.lang.ref.WeakReference;

import mobi.zenvatia.huenotification.iap_helper.IGotInventoryListener;
import mobi.zenvatia.huenotification.iap_helper.IabResult;
import mobi.zenvatia.huenotification.iap_helper.IapHelper;
import mobi.zenvatia.huenotification.iap_helper.Inventory;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class GotInventoryListener implements IapHelper.QueryInventoryFinishedListener {
    private WeakReference<IGotInventoryListener> listenerRef;

    public GotInventoryListener(IGotInventoryListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // A failed query or a null inventory leaves the stored paid flag unchanged and the
        // listener uncalled.
        if (result.isFailure()) {
            return;
        }

        if (inv != null) {
            // The flag is written even if the listener has already been collected.
            RememberHelper.setIsPaid(inv.getPurchase("mobi.zenvatia.premium_unlocked") != null);

            IGotInventoryListener listener = listenerRef.get();
            if (listener != null) {
                listener.onQueryInventoryFinish();
            }
        }
    }
}
