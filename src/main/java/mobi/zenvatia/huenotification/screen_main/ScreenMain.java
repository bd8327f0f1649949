/*
 * Main screen: it lists the user's notification items from the database, lets the user start or
 * stop the notification service, and keeps the connected Hue bridge's heartbeats running. onCreate
 * opens the database, or hands off to the migration screen and finishes, then binds views, builds
 * the drawer, freemium presenter and fragment dispatcher, and runs the startup chain (remote
 * config, list load, device id, launch intent, first-run flag, feature dialogs, rewarded ad). The
 * list is one shared notifyItems list: real items sorted by DateTimeCompare, with AddNewItem or
 * UnlockMoreItem placeholders kept at its head according to the free slot count or premium state.
 * Dialogs share the dialogShowing flag and the inherited mShowingRateMe flag, so feature, rate-me
 * and premium prompts do not stack. Purchase, rewarded-video, referral and drawer callbacks all
 * end in onPremiumUnlocked or a list reload.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.asynctasks.CheckModifyGroupAsyncTask;
import mobi.zenvatia.huenotification.bases.BaseRateMeDialogActivity;
import mobi.zenvatia.huenotification.constance.FirebaseRemoteConfigConstance;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.AddNewItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.objs.UnlockMoreItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.dialogs.GoPremiumDialog;
import mobi.zenvatia.huenotification.dialogs.ProgressDialog;
import mobi.zenvatia.huenotification.events.ModeChangeEvent;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticBridge;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticsLights;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.LogInstalledAppsdEvent;
import mobi.zenvatia.huenotification.fragments.FragmentRateMeMaybe;
import mobi.zenvatia.huenotification.helpers.DateTimeCompare;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.iap_helper.IGotInventoryListener;
import mobi.zenvatia.huenotification.iap_helper.IapHelper;
import mobi.zenvatia.huenotification.listenerImpls.RemoteConfigListenerImp;
import mobi.zenvatia.huenotification.listeners.RemoteConfigListener;
import mobi.zenvatia.huenotification.managers.DrawerManager;
import mobi.zenvatia.huenotification.managers.FragmentDispatcher;
import mobi.zenvatia.huenotification.managers.RewardReferralHandler;
import mobi.zenvatia.huenotification.managers.RewardReferralVerifier;
import mobi.zenvatia.huenotification.managers.ShortcutManager;
import mobi.zenvatia.huenotification.providers.FirebaseProvider;
import mobi.zenvatia.huenotification.push_notification.NotificationDlg;
import mobi.zenvatia.huenotification.screen_data_migrate.ScreenDataMigration;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.screen_groups.LightGroupStateUpdateCallback;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.screen_main.hue_sight_pop_up.HueSightPopUpDialog;
import mobi.zenvatia.huenotification.screen_main.select_brigde_dlg.SelectBridgesFragment;
import mobi.zenvatia.huenotification.screen_main.unlocked_premium.UnlockedPremiumFragment;
import mobi.zenvatia.huenotification.screen_select_application.ScreenSelectApplication;
import mobi.zenvatia.huenotification.screen_select_system_app.ScreenSelectSystemApp;
import mobi.zenvatia.huenotification.screen_time_range.ScreenTimeRange;
import mobi.zenvatia.huenotification.screen_wifi_fencing.ScreenWifiFencing;
import mobi.zenvatia.huenotification.services.BaseAppNotificationHandlerService;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.DeviceUtils;
import mobi.zenvatia.huenotification.utils.MailUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * The activity is its own callback for the database upgrade check, the group-modification task,
 * inventory queries, remote config, the drawer, referral verification, light-group state updates
 * and bridge selection, so each of those paths returns to a method here.
 */
public class ScreenMain extends BaseRateMeDialogActivity implements HueNotificationDb.UpgradeCallback,
        CheckModifyGroupAsyncTask.Callback, IGotInventoryListener,
        RemoteConfigListener, DrawerManager.Callback, RewardReferralVerifier.Callback, LightGroupStateUpdateCallback.Callback,
        SelectBridgesFragment.Callback {

    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_SYNC_CREATED = "KEY_SYNC_CREATED";
    /**
     * Boolean extra read in onNewIntent; when true, a bridge search starts if no bridge is
     * connected and no connection attempt is in progress.
     */
    public static final String EXTRA_AUTO_CONNECT = "autoConnect";

    @BindView(R.id.main_root) View mRootV;

    @BindView(R.id.rvListNotifications) RecyclerView mNotificationRv;

    @BindView(R.id.toolBar) Toolbar mToolBar;

    @BindView(R.id.btnStart) Button mStartBtn;

    @BindView(R.id.main_status_root) ViewGroup mStatusRootV;

    @BindView(R.id.notify_iv) ImageView mNotifyIv;

    @BindView(R.id.adContainer) ViewGroup mAdContainer;

    /**
     * The one InformDialog this screen holds; showInformDialog dismisses the old one before it
     * replaces this reference, and dismissInformDialog sets it back to null.
     */
    private InformDialog informDialog;

    private FragmentDispatcher fragmentDispatcher;

    private NotifyAdapter notifyAdapter;

    /**
     * Backing list for the notification RecyclerView. Real items come first in DateTimeCompare
     * order, with placeholders inserted at index 0 afterwards. Every change made here is followed
     * by notifyDataSetChanged on the adapter.
     */
    private List<NotifyEventItem> notifyItems;

    private FreemiumModePresenter freemiumPresenter;

    private DrawerManager drawerManager;

    /**
     * True while a screen-owned prompt (first-run, feature, select-app-mode or premium) is open or
     * pending; showFeatureDialogs, showRateMeIfDue and showPremiumIfFirstNotification each do
     * nothing while it is set, and the dialog buttons clear it.
     */
    private boolean dialogShowing = false;

    /**
     * Created lazily in registerBridgeStateCallback and added to the bridge on each resume.
     * unregisterBridgeStateCallback removes it and sets it to null, so the next resume builds a
     * fresh one.
     */
    private BridgeStateUpdatedCallback bridgeStateCallback;

    /**
     * A null result, a failed result or a null purchase all end in the same "unable to purchase"
     * toast; nothing else changes.
     */
    private final IapHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = (result, purchase) -> {
        if (result == null || !result.isSuccess() || purchase == null) {
            Toast.makeText(this, getString(R.string.unable_purchase), Toast.LENGTH_LONG).show();
            return;
        }
        // Only this SKU marks the app as paid. A successful purchase of any other SKU is ignored.
        if ("mobi.zenvatia.premium_unlocked".equals(purchase.getSku())) {
            RememberHelper.setIsPaid(true);
            onPremiumUnlocked();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the database step because the migration path can finish
        // the activity right away.
        setContentView(R.layout.screen_main);
        ShortcutManager.updateShortcuts(this, true);
        openAppDatabase();
        // Runs before fetchRemoteConfig in the startup chain, so an upgrade's forced immediate
        // fetch is seen by that first fetch.
        checkAppVersionUpgrade();
        // Views are bound before managers and views are built, because initViews and the drawer
        // use the bound toolbar, list and containers.
        ButterKnife.bind(this);
        // Managers come before initViews because setupDrawerToggle needs drawerManager and every
        // dialog goes through fragmentDispatcher.
        initManagers();
        initViews();
        // The lights-and-groups heartbeat starts here only when a bridge singleton already exists;
        // otherwise it starts later from onBridgeConnected.
        if (null != BridgeSingleton.getInstance()) {
            startLightGroupHeartbeat();
        }
        findMostRecentKnownBridge();
    }

    /**
     * Startup chain run once from onCreate. loadFirstTimeFlag must come before showFeatureDialogs:
     * on the very first open it sets dialogShowing, so no feature dialog appears on that launch.
     * The stored app version is written last, so checkAppVersionUpgrade compares against it on the
     * next create.
     */
    private void findMostRecentKnownBridge() {
        fetchRemoteConfig();
        reloadNotifyItems();
        ensureDeviceId();
        handleCreateAction();
        loadFirstTimeFlag();
        showFeatureDialogs();
        loadRewardedVideoAd();
        RememberHelper.setAppVersion(537);
    }

    private void checkAppVersionUpgrade() {
        // A stored version below 537, including a fresh install, records 537 as the remote app
        // version and forces the next remote config fetch to ignore the cache.
        // removeUpdateNoticeIfNeeded later tests for that same 537.
        if (RememberHelper.getAppVersion() < 537) {
            RememberHelper.setRemoteAppVersion(537L);
            mImmediateFetch = true;
        }
    }

    private void openAppDatabase() {
        // When migration is pending, the migration screen is started with a cleared task and this
        // activity finishes instead of opening the database.
        if (startDataMigrationIfNeeded()) {
            finish();
            return;
        }
        // Passing this as the second argument makes onUpgrade the callback for a database upgrade.
        HueNotificationDb.getAppDatabase(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so installed package names are logged again each time the screen
        // becomes visible.
        logInstalledApps();
        removeUpdateNoticeIfNeeded();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        super.onRewarded(reward);
        // The presenter can be null only before initManagers has run; reward events are dropped in
        // that case.
        if (freemiumPresenter != null)
            freemiumPresenter.onRewarded();
    }

    @Override
    public void onRewardedVideoStarted() {
        super.onRewardedVideoStarted();
        if (freemiumPresenter != null)
            freemiumPresenter.onStartRewardVideo();
    }

    /**
     * Three outcomes when the rewarded video closes. If enough rewards unlock a new slot, an
     * UnlockMoreItem at the head is swapped for an AddNewItem and the app-mode picker opens. If a
     * reward was just received but more are needed, a dialog asks for another video. Otherwise,
     * for example when the video was closed early, the presenter's progress is reset.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        if (freemiumPresenter != null) {
            if (freemiumPresenter.ableUnlockNew()) {
                freemiumPresenter.unlockNewNotification();
                // The UnlockMoreItem is removed only when it is at index 0, where
                // addUnlockPlaceholders puts it; the new AddNewItem goes to index 0 in either
                // case.
                if (!notifyItems.isEmpty() && notifyItems.get(0) instanceof UnlockMoreItem) {
                    notifyItems.remove(0);
                }
                notifyItems.add(0, new AddNewItem());
                if (notifyAdapter != null) {
                    notifyAdapter.notifyDataSetChanged();
                }
                showSelectAppModeDialog();
            } else {
                if (freemiumPresenter != null && freemiumPresenter.justReceivedReward()) {
                    Timber.i("showWatchVideoInfoDialog ");
                    showWatchMoreVideoDialog();
                } else {
                    freemiumPresenter.reset();
                }
            }
        }
    }

    @Override
    protected void onIapSetupDone() {
        // The GotInventoryListener wraps this activity, so the query result comes back through
        // onQueryInventoryFinish.
        queryInventory(new GotInventoryListener(this));
    }

    @Override
    public void onQueryInventoryFinish() {
        // Premium is checked after inventory is known, so a purchase made earlier is applied on
        // this launch too.
        if (PremiumUseCases.isUnlockPremium()) {
            onPremiumUnlocked();
        }
    }

    @Override
    public void onRemoteVersionUpdate() {
        // The drawer is reset and built again so that its items match the new remote version.
        if (drawerManager != null) {
            drawerManager.reset();
            setupDrawerToggle();
        }
    }

    @Override
    public void onUpgrade() {
        // Posting to the main looper runs the migration check and finish() on the UI thread,
        // whichever thread delivers the upgrade callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (startDataMigrationIfNeeded()) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean autoConnect = extras.getBoolean(EXTRA_AUTO_CONNECT);
                // The bridge search starts only when the intent asks for it, no bridge is set, and
                // no connection attempt is already under way, so a repeated intent cannot start a
                // second search.
                if (autoConnect && null == BridgeSingleton.getInstance() && null == mConnectingBridge) {
                    findBridge();
                }
            }
        }
        // Reloaded on every new intent, whether or not it carried extras.
        reloadNotifyItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button label is refreshed on each resume because the service may have been started
        // or stopped from elsewhere.
        updateStartButton(RememberHelper.isServiceRunning());
        checkBridgeConnection();
        // Paired with stopBridgeConfigHeartbeat in onPause, so the BRIDGE_CONFIG heartbeat runs
        // only while the screen is in the foreground.
        startBridgeConfigHeartbeat();
        registerBridgeStateCallback();
        showRateMeIfDue();
        verifyRewardReferral2();
    }

    private void removeUpdateNoticeIfNeeded() {
        // Drops the drawer's update notice only when the remote version recorded is exactly 537,
        // the value checkAppVersionUpgrade writes on upgrade.
        if (drawerManager != null && RememberHelper.getRemoteAppVersion() == 537L) {
            drawerManager.removeUpdateNotice();
        }
    }

    private void handleCreateAction() {
        String action = getIntent().getAction();
        // An intent with action "create" goes straight to the add-notification flow, with the same
        // slot and premium check as the add button.
        if ("create".equals(action)) tryAddNotification();
        // An invite link (.../?invitedby=<id>) that opened the app counts for its inviter.
        Uri link = getIntent().getData();
        if (link != null) new RewardReferralHandler(this).handleDeepLink(link);
    }

    private void logInstalledApps() {
        new LogInstalledAppsdEvent().logInstalledPackageNames(this, RememberHelper.getDeviceId());
    }

    private void initManagers() {
        // The drawer manager takes this activity both as context and as the DrawerManager.Callback
        // that receives its item clicks.
        drawerManager = new DrawerManager(this, this);
        freemiumPresenter = new FreemiumModePresenter();
        fragmentDispatcher = new FragmentDispatcher(this);
    }

    private void verifyRewardReferral2() {
        // A new verifier is made on each resume; its results come back through onReceivedReward,
        // onUnlockedPremiumByReward or onUnlockPremiumByReward.
        new RewardReferralVerifier(this, this).verifyRewardReferral();
    }


    private void loadFirstTimeFlag() {
        // The first-open flag is read and then cleared, so only the very first open sets
        // dialogShowing. Example: first launch reads true, stores false, and the feature dialogs
        // stay hidden until the next create.
        dialogShowing = RememberHelper.isMainScreenOpenFirstTime();
        RememberHelper.setMainScreenOpenFirstTime(false);
    }

    /**
     * Shows at most one feature announcement per call, wifi fencing first, then time range. It
     * does nothing while another prompt or rate-me is showing, while a premium dialog exists, or
     * before notification access is granted. Both buttons mark the dialog as shown, so each
     * announcement keeps appearing on later creates until it is answered.
     */
    private void showFeatureDialogs() {
        if(dialogShowing || mShowingRateMe) return;
        if(getSupportFragmentManager().findFragmentByTag(GoPremiumDialog.TAG) != null
                || !isGrantedNotificationAccessPermission()) return;
        if (!RememberHelper.isWifiFencingDialogShown()) {
            dialogShowing = true;
            showInformDialog(getString(R.string.new_feature_wifi_fencing),
                    getString(R.string.would_you_like_to_try_wifi_fencing),
                    getString(R.string.ok),
                    view -> {
                        RememberHelper.setShowWifiFencingDialog(true);
                        startActivity(new Intent(this, ScreenWifiFencing.class));
                        dialogShowing = false;
                    },
                    getString(R.string.no),
                    view -> {
                        RememberHelper.setShowWifiFencingDialog(true);
                        dialogShowing = false;
                    });
            // This return makes the time-range dialog wait for a later create after the
            // wifi-fencing one has been answered.
            return;
        }
        if(!RememberHelper.isTimeRangeDialogShown()) {
            dialogShowing = true;
            showInformDialog(getString(R.string.new_feature_time_range),
                    getString(R.string.would_you_like_to_try_time_range),
                    getString(R.string.ok),
                    view -> {
                        RememberHelper.setShowTimeRangeDialog(true);
                        startActivity(new Intent(this, ScreenTimeRange.class));
                        dialogShowing = false;
                    },
                    getString(R.string.no),
                    view -> {
                        dialogShowing = false;
                        RememberHelper.setShowTimeRangeDialog(true);
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the bridge-config heartbeat is stopped on pause; the lights-and-groups heartbeat
        // started elsewhere keeps running.
        stopBridgeConfigHeartbeat();
    }

    @Override
    protected boolean ableRequestNotificationPermission() {
        // The notification-access request waits while the rate-me prompt is up, and is skipped
        // once access is granted.
        return !mShowingRateMe && !isGrantedNotificationAccessPermission();
    }

    @Subscribe
    public void onReceiveModeChange(ModeChangeEvent event) {
        // EventBus delivers mode changes here; the label follows the stored service-running flag,
        // not the event's contents.
        if (null != event) updateStartButton(RememberHelper.isServiceRunning());
    }

    /**
     * Back first closes any open premium, rate-me or unlocked-premium fragment, all of them at
     * once if several are present, and leaves the activity only when none exist. Closing rate-me
     * clears mShowingRateMe so that later dialogs are no longer held back by it.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment goPremiumFragment = fragmentManager.findFragmentByTag(GoPremiumDialog.TAG);
        Fragment rateMeFragment = fragmentManager.findFragmentByTag(FragmentRateMeMaybe.TAG);
        Fragment unlockedPremiumFragment = fragmentManager.findFragmentByTag(UnlockedPremiumFragment.class.getSimpleName());
        if (null != goPremiumFragment || null != rateMeFragment || null != unlockedPremiumFragment) {
            if (null != goPremiumFragment) removeFragment(goPremiumFragment);
            if (null != rateMeFragment) {
                mShowingRateMe = false;
                removeFragment(rateMeFragment);
            }
            if (null != unlockedPremiumFragment) removeFragment(unlockedPremiumFragment);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btnStart)
    void onClick(View view) {
        if (view.getId() == R.id.btnStart) {
            // The service state is toggled first; the notification handler start and shortcut
            // update follow on every tap.
            HueNotifyService.onServiceStateChange(this);
            BaseAppNotificationHandlerService.startNotificationHandler(this);
            ShortcutManager.updateShortcuts(this, false);
        }
    }

    @OnClick(R.id.notify_iv)
    public void onNotifyClicked() {
        // Opening the beta pop-up clears the highlight, so the icon and the drawer's survey item
        // are refreshed right after.
        RememberHelper.setBetaHighLight(false);
        openHueSightPopUpDialog();
        updateNotifyIcon();
        if (null != drawerManager) drawerManager.updateHueSurveyItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones used in openTimeRange (1311) and openWifiFencing
        // (1411), so only the drawer item for the screen that returned is refreshed, whatever its
        // result code.
        if(requestCode == 1311 && drawerManager != null)
            drawerManager.updateTimeRangeItem();
        else if(requestCode == 1411 && drawerManager != null)
            drawerManager.updateWifiFencingItem();
    }

    /**
     * Finishes the switch to a connected bridge. It dismisses the push dialog and snackbar, drops
     * the connection-state handler and the connecting callback mStateCb, and logs bridge and light
     * analytics. It then replaces the FULL_CONFIG heartbeat with a BRIDGE_CONFIG one, starts the
     * lights-and-groups heartbeat and calls onCompleteConnected. Nothing happens if the singleton
     * is still null.
     */
    @Override
    public void onBridgeConnected() {
        if (null != pushDialog && pushDialog.isShowing()) pushDialog.dismiss();
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            hideSnackBarMsg();
            if (null != mStateHandler) {
                mStateHandler.removeAllMsg();
                mStateHandler = null;
            }
            AnalyticBridge.updateSelectedBridge(bridge, RememberHelper.getDeviceId());
            AnalyticsLights.updateLight(HueHelper.getAllLights(bridge), RememberHelper.getDeviceId());
            bridge.removeBridgeStatedUpdatedCallback(mStateCb);
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (null != bridgeConnection) {
                HeartbeatManager heartbeatManager = bridgeConnection.getHeartbeatManager();
                if (null != heartbeatManager) {
                    heartbeatManager.stopHeartbeat(BridgeStateCacheType.FULL_CONFIG);
                    heartbeatManager.startHeartbeat(BridgeStateCacheType.BRIDGE_CONFIG, 5000);
                }
            }
            startLightGroupHeartbeat();
            onCompleteConnected();
        }
    }

    @Override
    public void onLightGroupStateUpdated() {
        // The state callback is removed before the task starts, so further state updates cannot
        // queue more group checks. registerBridgeStateCallback adds a new one on the next resume.
        unregisterBridgeStateCallback();
        // The serial executor makes successive group checks run one after another, never in
        // parallel.
        new CheckModifyGroupAsyncTask(getApplicationContext(), this)
                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void onGroupModified() {
        // Any open inform dialog is cleared and the list reloaded before the notice is added, so
        // the notice shows over the updated list.
        dismissInformDialog();
        reloadNotifyItems();
        informDialog = InformDialog.newInstance(
                getString(R.string.room_modified_title),
                getString(R.string.room_modified_msg),
                getString(R.string.ok), v -> {});
        // The allow-state-loss add lets the notice be added even if this callback arrives after
        // the activity's state was saved.
        addFragmentAllowStateLoss(informDialog, InformDialog.TAG);
    }

    @Override
    public void onRateMeActionClicked() {
        // Any rate-me action clears the flag; the access request follows only when access is still
        // missing.
        mShowingRateMe = false;
        if (!isGrantedNotificationAccessPermission())
            requestNotificationAccessPermission();
    }

    @Override
    public void onReceivedReward(int rewardRequireRefer) {
        Timber.i("onReceivedReward reward:%s", rewardRequireRefer);
        // The "invite more users" dialog is shown only to users without premium, but the drawer's
        // reward item is refreshed in both cases.
        if (!PremiumUseCases.isUnlockPremium())
            showRewardInfoDialog(rewardRequireRefer);
        if(null != drawerManager)
            drawerManager.updateRewardItem();
    }

    @Override
    public void onUnlockedPremiumByReward() {
        Timber.i("onUnlockedPremiumByReward");
        // Premium is applied here without the dialog reset or the unlocked-premium fragment that
        // onUnlockPremiumByReward shows.
        onPremiumUnlocked();
        if (null != drawerManager)
            drawerManager.updateRewardItem();
    }

    @Override
    public void onUnlockPremiumByReward() {
        Timber.i("onUnlockPremiumByReward");
        // Open dialogs and fragments are cleared first so the unlocked-premium fragment is shown
        // alone.
        resetPremiumDialogs();
        showUnlockedPremiumFragment();
        onPremiumUnlocked();
        if (null != drawerManager) drawerManager.updateRewardItem();
    }

    /**
     * Counts every non-null list entry that is not an AddNewItem and asks the presenter whether
     * one more is allowed; if so the app-mode picker opens, otherwise, or without a presenter, the
     * premium dialog opens. Example: [AddNewItem, app, event] gives a count of 2.
     */
    private void tryAddNotification() {
        int count = 0;
        if (notifyItems != null && !notifyItems.isEmpty()) {
            for (NotifyEventItem item : notifyItems)
                if (item != null && !(item instanceof AddNewItem)) count++;
        }
        if (freemiumPresenter != null && FreemiumModePresenter.ableAddNewNotification(count)) {
            showSelectAppModeDialog();
        } else {
            showPremiumDialog();
        }
    }

    private void showRewardInfoDialog(int reward) {
        // Skipped whenever another rate-me, premium, inform or push dialog is present, so the
        // reward notice never stacks on them.
        if(!isAbleToShowDialog()) return;
        showInformDialog(getString(R.string.reward_information),
                getString(R.string.invite_more_user,
                        reward, (reward > 1 ? "s" : "")),
                getString(R.string.ok),
                v -> {},
                null,null);
    }

    private void showUnlockedPremiumFragment() {
        // The tag check keeps a second unlocked-premium fragment from being added.
        if (null != findFragment(UnlockedPremiumFragment.class.getSimpleName()))
            return;
        addFragment(R.id.fragmentContainer,
                UnlockedPremiumFragment.newInstance(),
                UnlockedPremiumFragment.class.getSimpleName());
    }

    /**
     * Clears every overlay and both dialog flags so that no earlier prompt stays open or keeps
     * blocking new ones after premium is unlocked.
     */
    private void resetPremiumDialogs() {
        dismissInformDialog();
        dismissProgressDialog();
        removeAllFragments();
        dialogShowing = false;
        mShowingRateMe = false;
    }

    /**
     * With a bridge, the completion step runs only when its local connection reports
     * AUTHENTICATED; a missing local connection does nothing. Without a bridge, the no-bridge
     * setup path runs.
     */
    private void checkBridgeConnection() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (null == bridgeConnection) return;
            ConnectionState connectionState = bridgeConnection.getState();
            if (ConnectionState.AUTHENTICATED.equals(connectionState))
                onCompleteConnected();
        } else {
            connectNoBridgeSetup();
        }
    }

    /**
     * Shows rate-me once three or more notifications have been counted, provided no other prompt
     * is showing and notification access is granted. Both flags are set and the count is reset to
     * 0 first, so the prompt cannot show again until three more are counted. Example: count 3
     * shows it and stores 0; count 2 does nothing.
     */
    private void showRateMeIfDue() {
        int count = RememberHelper.getRateMeNotificationCreatedCount();
        if (!dialogShowing
                && count != -1 && count >= 3
                && !mShowingRateMe
                && isGrantedNotificationAccessPermission()) {
            mShowingRateMe = true;
            dialogShowing = true;
            RememberHelper.setRateMeNotificationCreatedCount(0);
            addFragment(getFragmentContainer(),
                    FragmentRateMeMaybe.newInstance(this),
                    FragmentRateMeMaybe.TAG);
            Timber.i("Show rate me dialog");
        }
    }

    /**
     * Returns true only after it has started the migration screen; NO_HISTORY with CLEAR_TASK
     * means that screen is not kept on the back stack and the existing task is cleared.
     */
    private boolean startDataMigrationIfNeeded() {
        Intent intent = null;
        if (RememberHelper.getMigrateV3()) {
            intent = new Intent(this, ScreenDataMigration.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (null != intent) {
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * setupNotificationList creates the shared list and adapter before any reload can fill them,
     * and setupDrawerToggle relies on drawerManager from initManagers.
     */
    private void initViews() {
        setupToolbar();
        setStatusGroupV(mStatusRootV);
        setupNotificationList();
        setupDrawerToggle();
        configBridgeStatusUI();
        loadAdView(mAdContainer);
        // The ad container is shown or hidden once here and again from onPremiumUnlocked.
        updateAdVisibility();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolBar);
        updateNotifyIcon();
    }

    private void updateNotifyIcon() {
        // The alert icon stays until the beta highlight flag is cleared in onNotifyClicked.
        mNotifyIv.setImageResource(RememberHelper.isBetaHighLight()
                ? R.drawable.icn_notify_alert : R.drawable.icn_notify);
    }

    private void updateAdVisibility() {
        if (PremiumUseCases.isUnlockPremium())
            mAdContainer.setVisibility(View.GONE);
        else
            mAdContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Both item listeners read the adapter position from the clicked view's tag and return when it
     * is missing or not an Integer. The first opens the edit screen for that item; the second
     * opens the edit/delete popup. The same add listener is given for both add slots, so either
     * one goes through tryAddNotification.
     */
    private void setupNotificationList() {
        View.OnClickListener onDeleteClickListener = v -> {
            Object obj = v.getTag();
            if (null == obj || !(obj instanceof Integer)) return;
            int index = (int) obj;
            NotifyEventItem item = notifyAdapter.getAppItemAt(index);
            openEditScreen(item);
        };
        View.OnClickListener onEventDeleteClickListener = v -> {
            Object obj = v.getTag();
            if (null == obj || !(obj instanceof Integer)) return;
            int index = (int) obj;
            NotifyEventItem item = notifyAdapter.getAppItemAt(index);
            if (null == item) return;
            showItemPopupMenu(v, item);
        };
        View.OnClickListener onAddNewNotifyLs = v -> tryAddNotification();
        // The list starts with placeholders only; the database load in reloadNotifyItems later
        // refills it in place.
        notifyItems = new ArrayList<>();
        addUnlockPlaceholders();
        notifyAdapter = new NotifyAdapter(getPackageManager(), notifyItems, onDeleteClickListener,
                onEventDeleteClickListener, onAddNewNotifyLs, onAddNewNotifyLs);
        mNotificationRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mNotificationRv.setAdapter(notifyAdapter);
    }

    private void showItemPopupMenu(View v, NotifyEventItem item) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        // Delete treats anything that is not an AppItem as an EventItem; edit goes through the
        // same openEditScreen path as a tap.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.itemDelete:
                    if (item instanceof AppItem)
                        deleteAppItem((AppItem) item);
                    else
                        deleteEventItem((EventItem) item);
                    return true;
                case R.id.itemEdit:
                    openEditScreen(item);
                    return true;
                default:
                    return false;
            }
        });
        popupMenu.show();
    }

    private void showInformDialog(String title, String msg,
                                  String positiveTitle, View.OnClickListener positiveLs,
                                  String negativeTitle, View.OnClickListener negativeLs) {
        // The earlier dialog is dismissed first, so at most one inform dialog is held at a time.
        dismissInformDialog();
        informDialog = InformDialog
                .newInstance(title, msg,
                        positiveTitle, positiveLs,
                        negativeTitle, negativeLs);

        // Without a fragment dispatcher the dialog is built but never shown; callers pass null
        // negative arguments when they want only the positive button.
        if (null != fragmentDispatcher)
            fragmentDispatcher.dispatcherFragment(informDialog);
    }

    private void dismissInformDialog() {
        // Clears both the held dialog and any fragment still registered under the InformDialog
        // tag, such as the one added in onGroupModified.
        if (informDialog != null && informDialog.isVisible())
            informDialog.dismiss();
        Fragment existing = findFragment(InformDialog.TAG);
        if (existing != null) {
            removeFragment(existing);
        }
        informDialog = null;
    }

    /**
     * Adds head placeholders to the list of real items. Premium adds one AddNewItem. Otherwise
     * additional = unlock number + 1 - list size. Example with unlock number 2: an empty list gets
     * three AddNewItems, one item gets two, three items give 0 and get one UnlockMoreItem, and
     * four give -1 and get nothing.
     */
    private void addUnlockPlaceholders() {
        if (null == notifyItems)
            return;
        int additional = RememberHelper.getNotificationUnlockNumber() + 1 - notifyItems.size();
        if (PremiumUseCases.isUnlockPremium()) {
            notifyItems.add(0, new AddNewItem());
            return;
        }
        if (additional == 0) notifyItems.add(0, new UnlockMoreItem());
        for (int i = 0; i < additional; i++) notifyItems.add(0, new AddNewItem());
    }

    private void showSelectAppModeDialog() {
        // Any picker still attached under this tag is removed before a new one is dispatched.
        showNotice(SelectAppModeDialog.class.getSimpleName());
        // The flag stays set until one of the two choices is picked and clears when either opens
        // its selection screen.
        dialogShowing = true;
        SelectAppModeDialog dialog = SelectAppModeDialog.newInstance(new SelectAppModeDialog.Callback() {
            @Override
            public void onNotificationClicked() {
                dialogShowing = false;
                startActivity(new Intent(ScreenMain.this, ScreenSelectApplication.class));
            }

            @Override
            public void onSystemAppClicked() {
                dialogShowing = false;
                startActivity(new Intent(ScreenMain.this, ScreenSelectSystemApp.class));
            }
        });
        if (null != fragmentDispatcher) fragmentDispatcher.dispatcherFragment(dialog);
    }

    private void showNotice(String tag) {
        Fragment existing = findFragment(tag);
        if(existing != null) {
            // Uses the framework fragment manager, so only fragments attached there under this tag
            // are removed.
            getFragmentManager().beginTransaction().remove(existing).commit();
        }
    }

    private void updateStartButton(boolean isStarted) {
        mStartBtn.setText(isStarted ? R.string.stop : R.string.start);
    }

    private void setupDrawerToggle() {
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            // The title is blanked so the toolbar shows only the drawer toggle and icons.
            supportActionBar.setTitle("");
            // The drawer is not built while the activity is finishing, for example right after the
            // migration hand-off.
            if (drawerManager != null && !isFinishing()) {
                ActionBarDrawerToggle toggle = drawerManager.buildDrawer(mToolBar)
                        .getActionBarDrawerToggle();
                if (null != toggle) {
                    toggle.setDrawerIndicatorEnabled(true);
                    // The drawer arrow is tinted white with SRC_IN.
                    toggle.getDrawerArrowDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    private void showPremiumIfFirstNotification(int count) {
        // Counts as the first notification when the stored item count equals the unlock number +
        // 1. Example: unlock number 2 and 3 stored items gives true.
        boolean firstNotificationCreated = (RememberHelper.getNotificationUnlockNumber() + 1) == count;
        // The premium dialog opens only without premium, with no other prompt showing, when the
        // premium status is 1 and the count matches. The first-notification value is set to 2 on
        // both branches.
        if (!dialogShowing
                && !PremiumUseCases.isUnlockPremium()
                && !mShowingRateMe
                && (RememberHelper.getPremiumStatus() == 1)
                && firstNotificationCreated) {
            dialogShowing = true;
            RememberHelper.setFirstNotificationCreated(2);
            showPremiumDialog();
        } else
            RememberHelper.setFirstNotificationCreated(2);
    }

    private void ensureDeviceId() {
        String deviceId = RememberHelper.getDeviceId();
        // An id is generated and saved only when none is stored, so later calls keep the same
        // value.
        if (TextUtils.isEmpty(deviceId))
            RememberHelper.saveDeviceId(DeviceUtils.getDeviceUniqueId(this));
    }

    /**
     * Loads items from the database asynchronously and rebuilds the shared list in the callback.
     */
    private void reloadNotifyItems() {
        DatabaseInitializer
                .getNotifyItem(HueNotificationDb.getAppDatabase(this),
                        (list1) -> {
                            List<NotifyEventItem> list = new ArrayList<>();
                            list.addAll(Arrays.asList(list1));
                            // The premium check uses the raw database count, before any
                            // placeholder is added.
                            showPremiumIfFirstNotification(list.size());
                            if (null == notifyItems) notifyItems = new ArrayList<>();
                            else notifyItems.clear();
                            notifyItems.addAll(list);
                            Collections.sort(notifyItems, new DateTimeCompare());
                            // Placeholders are added after sorting, which keeps them at the head
                            // rather than among the sorted items.
                            addUnlockPlaceholders();
                            if (null != notifyAdapter)
                                notifyAdapter.notifyDataSetChanged();
                        });

    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig config = getFirebaseRemoteConfig();
        // A cache expiration of 0 is used in developer mode or when an immediate fetch was
        // requested; otherwise the constant expiration applies.
        long cashExpireTime = isDeveloperMode()
                || mImmediateFetch
                ? 0L : FirebaseRemoteConfigConstance.KEY_CASH_EXPIRATION;
        config.fetch(cashExpireTime)
                .addOnCompleteListener(new RemoteConfigListenerImp(this, config));
        // The immediate-fetch request is cleared after a single use, so later fetches use the
        // cache expiration again.
        mImmediateFetch = false;
    }

    private void registerBridgeStateCallback() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            if (null == bridgeStateCallback)
                bridgeStateCallback = new LightGroupStateUpdateCallback(this);
            bridge.addBridgeStateUpdatedCallback(bridgeStateCallback);
            // A single FULL_CONFIG heartbeat is requested right after registering.
            HueHelper.startOneHeartBeat(bridge, BridgeStateCacheType.FULL_CONFIG);
        }
    }

    /**
     * App items open the editor keyed by package name and event items keyed by event name; null
     * and any other type do nothing.
     */
    private void openEditScreen(NotifyEventItem item) {
        if (null == item) return;
        if (item instanceof AppItem) {
            startEditEffect(((AppItem) item).getPackageName(), "packageName");
        } else if (item instanceof EventItem) {
            startEditEffect(((EventItem) item).getKey(), "eventName");
        }
    }

    /**
     * The value comes first in the parameter list and the extra key second, the reverse of
     * putExtra's order.
     */
    private void startEditEffect(String value, String key) {
        Intent i = new Intent(this, ScreenEditEffect.class);
        i.putExtra(key, value);
        startActivity(i);
    }

    /**
     * The row leaves the list only when the delete reports completion. On failure an error dialog
     * offers to run this same delete again.
     */
    private void deleteEventItem(EventItem item) {
        DatabaseInitializer.deleteEventItem(HueNotificationDb.getAppDatabase(this), item,
                new DatabaseInitializer.OnDeleteComplete() {
                    @Override
                    public void onComplete() {
                        Timber.i("deleteEvent onComplete event %s", item.getKey());
                        removeItemFromList(item);
                    }

                    @Override
                    public void onFailed() {
                        Timber.i("deleteEvent onFailed event %s", item.getKey());
                        showInformDialog(getString(R.string.error),
                                getString(R.string.save_error),
                                getString(R.string.try_again),
                                v -> deleteEventItem(item),
                                getString(R.string.cancel),
                                v -> {
                                });
                    }
                });
        // Called right after the delete is requested, not from its completion callback.
        restartNotifyServiceIfRunning(item);
    }

    private void restartNotifyServiceIfRunning(EventItem item) {
        // Restarts the running service with the updateReceiver extra; nothing happens when the
        // service is stopped or the item is null.
        if (null != item && RememberHelper.isServiceRunning()) {
            Intent i = new Intent(this, HueNotifyService.class);
            i.putExtra("updateReceiver", true);
            ServiceUtils.startForegroundService(i, this);
        }
    }

    /**
     * Removes the item from the adapter's list. Without premium a slot is freed: an UnlockMoreItem
     * at the head is replaced by an AddNewItem, otherwise an AddNewItem is added at the head.
     * Example: [UnlockMoreItem, A, B, C] with B deleted becomes [AddNewItem, A, C]. Items not in
     * the list change nothing.
     */
    private void removeItemFromList(NotifyEventItem item) {
        if (null != notifyAdapter) {
            List<NotifyEventItem> list = notifyAdapter.getMNotifyList();
            if (null != list && null != item && list.contains(item)) {
                list.remove(item);
                if (!PremiumUseCases.isUnlockPremium()) {
                    if (!list.isEmpty() && list.get(0) instanceof UnlockMoreItem) list.remove(0);
                    list.add(0, new AddNewItem());
                }
                notifyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same delete and retry flow as deleteEventItem, but without the service restart.
     */
    private void deleteAppItem(AppItem appItem) {
        DatabaseInitializer.deleteAppItem(HueNotificationDb.getAppDatabase(this), appItem,
                new DatabaseInitializer.OnDeleteComplete() {
                    @Override
                    public void onComplete() {
                        Timber.i("deleteAppItem Complete appname:%s", appItem.getAppName());
                        removeItemFromList(appItem);
                    }

                    @Override
                    public void onFailed() {
                        Timber.i("deleteAppItem onFailed appname:%s", appItem.getAppName());
                        showInformDialog(getString(R.string.error),
                                getString(R.string.save_error),
                                getString(R.string.try_again),
                                v -> deleteAppItem(appItem),
                                getString(R.string.cancel),
                                v -> {
                                });
                    }
                });
    }

    /**
     * Restarts the LIGHTS_AND_GROUPS heartbeat with 5000 as its interval and asks for one
     * FULL_CONFIG heartbeat. Any missing bridge, local connection or heartbeat manager ends the
     * call without effect.
     */
    private void startLightGroupHeartbeat() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (null != bridgeConnection) {
                HeartbeatManager heartbeatManager = bridgeConnection.getHeartbeatManager();
                if (null != heartbeatManager) {
                    Timber.i("startLightGroupHeartBreath");
                    heartbeatManager.stopHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);
                    heartbeatManager.startHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS, 5000);
                    heartbeatManager.performOneHeartbeat(BridgeStateCacheType.FULL_CONFIG);
                }
            }
        }
    }

    /**
     * Stops and starts BRIDGE_CONFIG again so a resume restarts it with 5000 as the interval.
     */
    private void startBridgeConfigHeartbeat() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (null != bridgeConnection) {
                HeartbeatManager heartbeatManager = bridgeConnection.getHeartbeatManager();
                if (null != heartbeatManager) {
                    Timber.i("startBridgeConfigHeartBreath");
                    heartbeatManager.stopHeartbeat(BridgeStateCacheType.BRIDGE_CONFIG);
                    heartbeatManager.startHeartbeat(BridgeStateCacheType.BRIDGE_CONFIG, 5000);
                }
            }
        }
    }

    /**
     * Only BRIDGE_CONFIG is stopped, undoing startBridgeConfigHeartbeat from onResume.
     */
    private void stopBridgeConfigHeartbeat() {
        Timber.i("stopBridgeConfigHeartBreath");
        Bridge bridge = BridgeSingleton.getInstance();
        if (null != bridge) {
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (null != bridgeConnection) {
                HeartbeatManager heartbeatManager = bridgeConnection.getHeartbeatManager();
                if (null != heartbeatManager) {
                    heartbeatManager.stopHeartbeat(BridgeStateCacheType.BRIDGE_CONFIG);
                }
            }
        }
    }

    /**
     * Applies premium to the UI: removes the drawer's premium item, refreshes the reward item,
     * releases the interstitial ad, hides the ad container and reloads the list. The reload swaps
     * the freemium placeholders for a single AddNewItem.
     */
    private void onPremiumUnlocked() {
        Timber.i("onUnlockedPremium");
        if (null != drawerManager) {
            Timber.i("Drawer removePremiumItem");
            drawerManager.removePremiumItem();
            drawerManager.updateRewardItem();
        }
        releaseInterstitialAd();
        updateAdVisibility();
        reloadNotifyItems();
    }

    private void unregisterBridgeStateCallback() {
        Bridge bridge = BridgeSingleton.getInstance();
        assert bridge != null;
        if (null != bridgeStateCallback)
            bridge.removeBridgeStatedUpdatedCallback(bridgeStateCallback);
        // Cleared whether or not it was registered, so registerBridgeStateCallback creates a new
        // one on the next resume.
        bridgeStateCallback = null;
    }

    private void showWatchMoreVideoDialog() {
        // The presenter is created here if it is missing, so the dialog can still get the
        // remaining video count.
        if(null == freemiumPresenter) freemiumPresenter = new FreemiumModePresenter();
        int additionalVideo = freemiumPresenter.videoRequireToUnlock();
        showInformDialog("",
                getString(R.string.watch_more_video_to_unlock
                        , additionalVideo
                        , additionalVideo > 1 ? "s" : ""),
                getString(R.string.watch_video), ignore -> displayRewardedVideo(),
                getString(R.string.cancel), ignore -> freemiumPresenter.reset());
    }

    @Override
    public void showFaqDialog() {
        // Drawer callback; the FAQ dialog itself is opened by openFaqDialog.
        openFaqDialog();
    }

    @Override
    public void shareApp() {
        // A plain-text share chooser with the share-link subject and the app link as its body.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_link));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_link));
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_link)));
    }

    @Override
    public void openHueSightPopUpDialog() {
        // Any pop-up with the same tag is removed first, so repeated taps do not stack copies.
        removeFragment(HueSightPopUpDialog.class.getSimpleName());
        HueSightPopUpDialog
                .newInstance(getFirebaseRemoteConfig().getString("HUE_SIGHT_BETA_URL"))
                .show(getFragmentManager(), HueSightPopUpDialog.class.getSimpleName());
    }

    @Override
    public void showPremiumDialog() {
            // Purchase opens IAP with purchaseFinishedListener, and the second action plays a
            // rewarded video. Either one clears dialogShowing.
            addFragment(R.id.fragmentContainer,
                    GoPremiumDialog
                            .newInstance(() -> {
                                openIap(purchaseFinishedListener);
                                dialogShowing = false;
                            }, () -> {
                                displayRewardedVideo();
                                dialogShowing = false;
                            }),
                    GoPremiumDialog.TAG);
    }

    @Override
    public void shareDynamicsLink() {
        // The link is built from this device's id; a null result shows the link error dialog
        // instead of sharing.
        Uri deepLink = FirebaseProvider
                .getDynamicLink(DeviceUtils.getDeviceUniqueId(this), this);
        if (deepLink != null) shareDynamicLink(deepLink);
        else showLinkGenerationError();
    }

    @Override
    public void openWifiFencing() {
        Intent intent = new Intent(this, ScreenWifiFencing.class);
        // The result code 1411 is matched in onActivityResult to refresh the wifi-fencing drawer
        // item.
        startActivityForResult(intent, 1411);
    }

    @Override
    public void openTimeRange() {
        Intent intent = new Intent(this, ScreenTimeRange.class);
        // The result code 1311 is matched in onActivityResult to refresh the time-range drawer
        // item.
        startActivityForResult(intent, 1311);
    }

    private void showLinkGenerationError() {
        // Dismissed first as well, though showInformDialog dismisses again.
        dismissInformDialog();
        showInformDialog(getString(R.string.error), getString(R.string.failed_generate_link),
                getString(R.string.ok), v -> {}, null, null);
    }

    private void shareDynamicLink(Uri deepLink) {
        ShareDialog shareDialog = new ShareDialog(this);
        // The Facebook share dialog is used when it can show link content; otherwise the fallback
        // share runs.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(deepLink)
                    .build();
            shareDialog.show(linkContent);
        } else shareLinkViaFallback(deepLink);

    }

    private void shareLinkViaFallback(Uri deeplink) {
        // When that app can be launched, a plain-text ACTION_SEND is aimed at its package.
        // Otherwise the link goes out as a message through MailUtils together with the stored
        // device id.
        if (null != getFacebookLaunchIntent()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, deeplink.toString());
            shareIntent.setPackage("com.facebook.katana");
            startActivity(shareIntent);
        } else
            MailUtils.sendMessage(this, RememberHelper.getDeviceId(),
                    String.format(Locale.ENGLISH,
                            "%s %s",
                            getString(R.string.share_with_friend),
                            deeplink.toString()));
    }

    private Intent getFacebookLaunchIntent() {
        return getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
    }

    private void dismissProgressDialog() {
        Fragment dialog = findFragment(ProgressDialog.TAG);
        // Removed with a plain commit; nothing happens when no progress dialog is attached.
        if (null != dialog) {
            FragmentManager fragmentManager = getFragmentManager();
            if (null != fragmentManager)
                fragmentManager.beginTransaction()
                        .remove(dialog)
                        .commit();
        }
    }

    /**
     * True only when none of the rate-me, premium, inform or push dialog fragments is attached,
     * checked by their tags.
     */
    public boolean isAbleToShowDialog() {
        Fragment rateMeDialog = findFragment(FragmentRateMeMaybe.TAG);
        Fragment goPremiumDialog = findFragment(GoPremiumDialog.TAG);
        Fragment informDlg = findFragment(InformDialog.TAG);
        Fragment pushDlg = findFragment(NotificationDlg.class.getSimpleName());
        return rateMeDialog == null
                && goPremiumDialog == null
                && informDlg == null
                && pushDlg == null;
    }


    @Override
    protected boolean destroyVideoAd() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Screen Main";
    }

    @Override
    protected int getFragmentContainer() {
        // Used by showRateMeIfDue as the container for the rate-me fragment, the same container
        // that addFragment calls here name directly.
        return R.id.fragmentContainer;
    }
}
