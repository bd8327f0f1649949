/*
 * Adds in-app billing to the bridge-finding activity through IapHelper. Setup starts in onCreate,
 * purchase results are routed from onActivityResult, and the helper is disposed in onDestroy. A
 * failed setup nulls the helper, which turns queryInventory into a no-op and makes openIap show an
 * error dialog. A successful setup calls the subclass's onIapSetupDone.
 */
package mobi.zenvatia.huenotification.bases;

import android.content.Intent;
import android.os.Bundle;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.iap_helper.IabResult;
import mobi.zenvatia.huenotification.iap_helper.IapHelper;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public abstract class BaseIapPurchase extends BaseFindBridgeNotify {
    private IapHelper iapHelper;
    private IapHelper.OnIabSetupFinishedListener setupListener = new IapHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIapSetupFinished(IabResult result) {
            // A null result is treated like a failure.
            if (result == null || !result.isSuccess()) {
                iapHelper = null;
            } else {
                onIapSetupDone();
            }
        }
    };

    private IapHelper.OnConsumeFinishedListener consumeListener = (purchase, result) -> {
        if (purchase != null && result != null) {
            if (result.isSuccess()) {
                if ("mobi.zenvatia.premium_unlocked".equals(purchase.getSku())) {
                    RememberHelper.setIsPaid(false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupIap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iapHelper != null) {
            iapHelper.disposeWhenFinished();
        }
    }

    protected abstract void onIapSetupDone();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When the helper throws, including a NullPointerException after a failed setup left it
        // null, handled stays false. The result then still reaches super, where
        // BaseNotificationActivity handles its settings request.
        boolean handled = false;

        try {
            handled = iapHelper.handleActivityResult(requestCode, resultCode, intent);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void setupIap() {
        iapHelper = new IapHelper(this, getString(R.string.base64EncodedPublicKey));
        try {
            // An IllegalStateException from setup is only logged; the helper stays non-null but
            // not set up, so openIap shows the setup error.
            iapHelper.startSetup(setupListener);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    protected void queryInventory(IapHelper.QueryInventoryFinishedListener queryListener) {
        if (iapHelper != null) {
            iapHelper.queryInventoryAsync(queryListener);
        }
    }

    protected void openIap(IapHelper.OnIabPurchaseFinishedListener purchaseFinishedListener) {
        if (iapHelper == null || !iapHelper.isSetupDone()) {
            showIapSetupError();
        } else {
            try {
                // Launches the purchase only while premium is still locked; otherwise the call
                // does nothing.
                if (!PremiumUseCases.isUnlockPremium()) {
                    iapHelper.launchPurchaseFlow(this, "mobi.zenvatia.premium_unlocked", 1001,
                            purchaseFinishedListener, "");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

        }
    }

    private void showIapSetupError() {
        // OK only closes the dialog; no retry of setup is attempted.
        InformDialog.newInstance(getString(R.string.error), getString(R.string.iap_set_up_error),
                getString(R.string.ok), view -> {

                }, null, null).show(getFragmentManager(), InformDialog.TAG);
    }
}
