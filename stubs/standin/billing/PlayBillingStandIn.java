// Stand-in for the Play Store's in-app billing service, written from the app's calls (through its
// iap_helper package). It answers as the store does for a user who has bought nothing: the service
// connects, no SKU is owned, and a purchase does not go through (the item is unavailable). Nothing
// in it lets the app, a setting, a property or the start make a purchase succeed.
package standin.billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PlayBillingStandIn {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * The SKUs the user owns: empty whenever the app runs. Package-private with no setter, so
     * only test code placed in this package can fill it.
     */
    static final Set<String> ownedSkus = Collections.synchronizedSet(new LinkedHashSet<String>());

    private PlayBillingStandIn() {
    }

    /** Connecting to the billing service always works. */
    public static int connect() {
        return RESULT_OK;
    }

    public static List<String> ownedSkus() {
        synchronized (ownedSkus) {
            return new ArrayList<>(ownedSkus);
        }
    }

    /** Never RESULT_OK: an owned SKU is already owned, any other is unavailable. */
    public static int purchase(String sku) {
        return ownedSkus.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ITEM_UNAVAILABLE;
    }
}
