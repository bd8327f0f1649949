/*
 * Activity that runs MigratePrefsLightsToDbTask while RememberHelper.getMigrateV3 is set, then
 * sends the user to ScreenMain. onCreate queries existing notify items; if none come back,
 * onQueryComplete clears the flag and leaves at once. Otherwise Next calls findBridge, and once
 * the bridge connects the task runs. On success the flag is cleared and a notice is shown whose OK
 * opens ScreenMain. progressDialog is the one shared progress dialog: showProgress replaces it and
 * findMostRecentKnownBridge dismisses it, which most callbacks do before anything else.
 */
package mobi.zenvatia.huenotification.screen_data_migrate;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.asynctasks.MigratePrefsLightsToDbTask;
import mobi.zenvatia.huenotification.bases.BaseDataMigration;
import mobi.zenvatia.huenotification.dialogs.ProgressDialog;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticBridge;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticsLights;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.BaseNotifyItemAdapter;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class ScreenDataMigration extends BaseDataMigration implements MigratePrefsLightsToDbTask.Callback {
    @BindView(R.id.data_migrate_rcv)
    RecyclerView mEventRcv;
    @BindView(R.id.data_migrate_next_btn)
    Button mNextBtn;
    @BindView(R.id.data_bridge_status_root)
    ViewGroup mStatusViewGroup;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;
    private MigratePrefsLightsToDbTask migrateTask;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening this screen after the flag has been cleared throws, so callers must check
        // RememberHelper.getMigrateV3 before starting it.
        if(!RememberHelper.getMigrateV3()) throw new IllegalArgumentException("Invalid to migrate v3");
        setContentView(R.layout.screen_data_migration);
        ButterKnife.bind(this);
        setStatusGroupV(mStatusViewGroup);
        configRcv(mEventRcv);
        // This progress dialog stays up until onQueryComplete dismisses it through
        // findMostRecentKnownBridge.
        showProgress(getString(R.string.load_notification));
        queryNotifyItems();
        loadAdView(mAdContainer);
    }

    @Override
    public void onBridgeConnected() {
        hideSnackBarMsg();
        if(pushDialog!= null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        // Drops pending state messages and the handler itself so no further state messages reach
        // this screen after the connection succeeds.
        if (mStateHandler != null) {
            mStateHandler.removeAllMsg();
            mStateHandler = null;
        }
        Bridge bridge = BridgeSingleton.getInstance();
        // With no bridge instance, only the dialogs and handler are cleared, and no migration
        // starts.
        if (bridge != null) {
            // Analytics update new bridge connection
            AnalyticBridge.updateSelectedBridge(bridge, RememberHelper.getDeviceId());
            AnalyticsLights.updateLight(HueHelper.getAllLights(bridge), RememberHelper.getDeviceId());

            // Stops state callbacks through mStateCb and moves the local connection's heartbeat
            // from the full configuration cache to the bridge configuration alone, with an
            // interval of 5000.
            bridge.removeBridgeStatedUpdatedCallback(mStateCb);
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            bridgeConnection.getHeartbeatManager().stopHeartbeat(BridgeStateCacheType.FULL_CONFIG);
            bridgeConnection.getHeartbeatManager().startHeartbeat(BridgeStateCacheType.BRIDGE_CONFIG, 5000);
            onCompleteConnected();

            // onCompleteConnected, overridden below, already calls registerRewardListener, so this
            // is a second pass. The null check on migrateTask keeps it to one task, and the second
            // pass only replaces the progress dialog.
            registerRewardListener();
        }
    }

    @OnClick(R.id.data_migrate_cancel_btn)
    public void onCancelClicked() {
        onCancelMigration();
    }

    @OnClick(R.id.data_migrate_next_btn)
    public void onNextClicked() {
        findBridge();
    }

    @Override
    protected void onDeleteDataFailed() {
        // The error dialog's OK handler is empty, so after the error the user stays on this
        // screen.
        hideInformDialog();
        findMostRecentKnownBridge();
        mInformDialog = InformDialog.newInstance(getString(R.string.error),
                getString(R.string.migrate_screen_error), getString(R.string.ok),
                v -> {

                });
        mInformDialog.show(getFragmentManager(), InformDialog.TAG);

    }

    @Override
    protected void onDeleteDataComplete() {
        if (mNotifyList != null) {
            mNotifyList.clear();
        }
        // With the flag cleared, reopening this screen would throw in onCreate.
        RememberHelper.setMigrateV3(false);
        // This call only relabels the Next button with the completed text.
        startServiceIfRunning();
        showNotice(getString(R.string.migrate_screen_complete_message));

    }

    @Override
    protected void hideDeleteUI() {
        findMostRecentKnownBridge();
    }

    @Override
    protected void showDeleteUI() {
        showProgress(getString(R.string.migrate_screen_delete_db));
    }

    @Override
    protected BaseNotifyItemAdapter getNotifyAdapter() {
        return new NotifySampleAdapter(getPackageManager(), mNotifyList);
    }

    @Override
    protected void onQueryComplete() {
        findMostRecentKnownBridge();
        // A non-empty list means there is data to migrate, so the screen waits for Next. A null or
        // empty list clears the flag and goes straight to ScreenMain.
        if (mNotifyList != null && !mNotifyList.isEmpty()) return;
        RememberHelper.setMigrateV3(false);
        configurePersistence();
    }

    @Override
    protected void onCompleteConnected() {
        super.onCompleteConnected();
        registerRewardListener();
    }

    @Override
    protected String getScreenName() {
        return "Screen Data Migration";
    }

    @Override
    public void onMigrateSuccess() {
        findMostRecentKnownBridge();
        startServiceIfRunning();
        showNotice(getString(R.string.migrate_screen_complete_message));
        RememberHelper.setMigrateV3(false);
    }

    private void showNotice(String msg) {
        hideInformDialog();
        mInformDialog = InformDialog.newInstance(getString(R.string.migrate_screen_completed), msg,
                getString(R.string.ok), v -> {
                    configurePersistence();
                });
        mInformDialog.show(getFragmentManager(), InformDialog.TAG);
    }

    private void startServiceIfRunning() {
        mNextBtn.setText(getString(R.string.migrate_screen_completed));
    }

    private void registerRewardListener() {
        findMostRecentKnownBridge();
        showProgress(getString(R.string.migrate_screen_migration_notification));
        // migrateTask is set once and never reset in this class, so at most one migration runs per
        // activity instance. SERIAL_EXECUTOR queues it behind any other AsyncTask on that
        // executor.
        if(migrateTask == null) {
            migrateTask = new MigratePrefsLightsToDbTask(this, this);
            migrateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    private void configurePersistence() {
        Intent intent = new Intent(this, ScreenMain.class);
        // With CLEAR_TOP, an existing ScreenMain in the back stack is brought forward and the
        // activities above it are removed. finish() then closes this screen either way.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showProgress(String msg) {
        // Replaces the reference without dismissing any earlier dialog. Only the newest dialog can
        // later be closed by findMostRecentKnownBridge.
        progressDialog = ProgressDialog.newInstance(msg);
        progressDialog.show(getFragmentManager(), ProgressDialog.TAG);
    }

    private void findMostRecentKnownBridge() {

        // Can be called with no dialog showing, and always leaves progressDialog null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }



    @Override
    protected boolean ableRequestNotificationPermission() {
        return false;
    }
}
