package mobi.zenvatia.huenotification.iap_helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import standin.billing.PlayBillingStandIn;

/**
 * In-app billing for the premium SKU. It asks the Play Store's billing service (in this build the
 * stand-in {@link PlayBillingStandIn}) and gives each answer to its listener on the main looper.
 * Setup, the inventory query and a purchase each need the one before: setup first, and nothing
 * after {@link #disposeWhenFinished()}.
 */
public class IapHelper {

    public interface OnIabSetupFinishedListener {
        void onIapSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        /** {@code info} is null unless the purchase went through. */
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupStarted;
    private volatile boolean setupDone;
    private volatile boolean disposed;

    /**
     * The public key is for checking the signatures on purchase data. The billing service here
     * never sends any, because no purchase goes through, so the key is not used.
     */
    public IapHelper(Context context, String base64PublicKey) {
    }

    /** Throws IllegalStateException when setup was already started or the helper is disposed. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        if (setupStarted) {
            throw new IllegalStateException("IAP helper is already set up.");
        }
        setupStarted = true;
        final int response = PlayBillingStandIn.connect();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                setupDone = response == PlayBillingStandIn.RESULT_OK;
                if (listener != null) {
                    listener.onIapSetupFinished(new IabResult(response,
                            setupDone ? "Setup successful." : "Billing service unavailable on device."));
                }
            }
        });
    }

    public boolean isSetupDone() {
        return setupDone && !disposed;
    }

    /** Throws IllegalStateException before setup is done or after disposal. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        final Inventory inventory = new Inventory();
        List<String> owned = PlayBillingStandIn.ownedSkus();
        for (String sku : owned) {
            inventory.addPurchase(new Purchase(sku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueryInventoryFinished(
                            new IabResult(PlayBillingStandIn.RESULT_OK, "Inventory refresh successful."), inventory);
                }
            }
        });
    }

    /**
     * Asks the billing service to sell the SKU; the listener gets its answer. Throws
     * IllegalStateException before setup is done or after disposal.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        final int response = PlayBillingStandIn.purchase(sku);
        final IabResult result = new IabResult(response, describe(response));
        final Purchase purchase = result.isSuccess() ? new Purchase(sku) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, purchase);
                }
            }
        });
    }

    /**
     * The billing service answers a purchase without opening a screen of its own, so no activity
     * result belongs to this helper: always false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Answers already on their way still reach their listeners; a pending setup answer does not. */
    public void disposeWhenFinished() {
        disposed = true;
        setupDone = false;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IAP helper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAP helper is not set up. Can't perform operation: " + operation);
        }
    }

    private static String describe(int response) {
        switch (response) {
            case PlayBillingStandIn.RESULT_OK:
                return "Success.";
            case PlayBillingStandIn.RESULT_ITEM_UNAVAILABLE:
                return "Item unavailable.";
            case PlayBillingStandIn.RESULT_ITEM_ALREADY_OWNED:
                return "Item already owned.";
            default:
                return "Billing error " + response + ".";
        }
    }
}
