/*
 * Settings screen with two persisted switches and rows for more apps, support mail, feature
 * requests, privacy policy, terms and resetting the stored bridge. Row taps arrive in onClick
 * through the view binding. Tapping a switch's row flips that switch. Every change of a switch's
 * state, whether by hand or by setChecked, lands in onCheckedChanged, which stores it through
 * RememberHelper. initViews loads the stored values into the switches after binding, when the
 * change listeners are already attached.
 */
package mobi.zenvatia.huenotification.screen_settings;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFindBridgeNotify;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.MailUtils;
import mobi.zenvatia.huenotification.utils.PlayStoreUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;
import mobi.zenvatia.huenotification.utils.WebUtils;

public class ScreenSettings extends BaseFindBridgeNotify {

    @BindView(R.id.switchNotificationShortcut)
    SwitchCompat mNotificationShortcutSw;
    @BindView(R.id.switchAppInstallationDetection)
    SwitchCompat mAppInstallDetectionSw;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_settings);
        ButterKnife.bind(this);
        initViews();
        loadAdView(mAdContainer);
    }

    @OnClick(
            {
                    R.id.clNotificationShortcut,
                    R.id.clAppInstallationDetection,
                    R.id.clMoreApps,
                    R.id.clRequestFeature,
                    R.id.clContactUs,
                    R.id.clPrivacyPolicy,
                    R.id.clTos,
                    R.id.clResetStoredBridge,
            }
    )

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.clNotificationShortcut:
                // Only the switch is flipped here; saving happens in onCheckedChanged, which
                // setChecked triggers because the state actually changes.
                mNotificationShortcutSw.setChecked(!mNotificationShortcutSw.isChecked());
                break;
            case R.id.clAppInstallationDetection:
                mAppInstallDetectionSw.setChecked(!mAppInstallDetectionSw.isChecked());
                break;
            case R.id.clMoreApps:
                PlayStoreUtils.openAppsForHue(this);
                break;
            case R.id.clContactUs:
                // Both mail actions pass the device id from RememberHelper to MailUtils.
                MailUtils.openSupportMailWithAttachment(this, RememberHelper.getDeviceId());
                break;
            case R.id.clRequestFeature:
                MailUtils.openRequestFeatureMail(this, RememberHelper.getDeviceId());
                break;
            case R.id.clPrivacyPolicy:
                openUrl(getString(R.string.privacy_url));
                break;
            case R.id.clTos:
                openUrl(getString(R.string.tos_url));
                break;
            case R.id.clResetStoredBridge:
                // Asks for confirmation first. OK disconnects the current bridge if one is held,
                // then clears the singleton and the remembered bridge in either case. Cancel runs
                // an empty action.
                InformDialog.newInstance(
                        getString(R.string.confirmation),
                        getString(R.string.reset_bridge),
                        getString(R.string.ok),
                        v -> {
                            Bridge bridge = BridgeSingleton.getInstance();
                            if (bridge != null) {
                                disconnectToBridge(bridge);
                            }
                            BridgeSingleton.setInstance(null);
                            HueHelper.removeKnownBridge();
                        },
                        getString(R.string.cancel),
                        v -> {
                        }
                ).show(getFragmentManager(), InformDialog.TAG);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty URL is ignored. When no app can open the link, the exception is printed and
     * a toast is shown instead of letting it propagate.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            WebUtils.openWebsite(this, url);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.no_browser), Toast.LENGTH_LONG).show();
        }
    }

    @OnCheckedChanged(
            {
                    R.id.switchNotificationShortcut,
                    R.id.switchAppInstallationDetection
            }
    )

    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switchNotificationShortcut:
                RememberHelper.setNotificationShortCut(isChecked);
                // Only a service that is already running is sent the UPDATE action; otherwise only
                // the stored value changes.
                if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) {
                    HueNotifyService.startService(this, "ACTION", "UPDATE");
                }
                break;
            case R.id.switchAppInstallationDetection:
                RememberHelper.setNewAppInstalled(isChecked);
                break;
        }
    }


    private void initViews() {
        configToolbar(mToolbar);
        // These setChecked calls run after ButterKnife.bind attached the change listeners. A
        // stored value that differs from the layout's initial state therefore fires
        // onCheckedChanged, which writes the same value back and, for the shortcut switch, may
        // send UPDATE to a running service.
        mNotificationShortcutSw.setChecked(RememberHelper.isNotificationShortcutEnabled());
        mAppInstallDetectionSw.setChecked(RememberHelper.isNewAppInstalledEnabled());
    }

    @Override
    protected String getScreenName() {
        // Yields "ScreenSettings" for this class itself.
        return getClass().getSimpleName();
    }

    @Override
    protected boolean ableRequestNotificationPermission() {
        return false;
    }
}
