/*
 * Drives the status notice at the top of the bridge-finding screen from bridge discovery and
 * connection callbacks. Every notice is built inside the ViewGroup passed to setStatusGroupV, and
 * each show helper first hides the previous notice, so that group must be set before any callback
 * arrives. Discovered bridges are converted to BridgeItem and handed to SelectBridgesFragment. Its
 * onBridgeSelected callback maps the item back to a Bridge in mBridges and calls connectTo.
 * configBridgeStatusUI recomputes which notice fits from the bridge in BridgeSingleton, the
 * pending mConnectingBridge and the last connected bridge.
 */
package mobi.zenvatia.huenotification.bases;

import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.dialogs.FaqDialog;
import mobi.zenvatia.huenotification.firebase_analytics.analytics.AnalyticBridge;
import mobi.zenvatia.huenotification.huemanager.conventions.BridgeConverter;
import mobi.zenvatia.huenotification.huemanager.datas.BridgeItem;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BaseFindBridgeActivity;
import mobi.zenvatia.huenotification.huesdk.BridgeConnectionCallbackImp;
import mobi.zenvatia.huenotification.huesdk.BridgeConnectionHandler;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.select_brigde_dlg.SelectBridgesFragment;
import mobi.zenvatia.huenotification.utils.LogUtil;
import mobi.zenvatia.huenotification.utils.MailUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.views.AnimationTopView;

public abstract class BaseFindBridgeNotify extends BaseFindBridgeActivity implements
        SelectBridgesFragment.Callback {
    public static final String TAG = "FindBridgeNotify";
    /**
     * The notice now on screen. Each show helper replaces it and hideSnackBarMsg hides it; it is
     * null until the first notice.
     */
    private AnimationTopView animationTopView;
    private ViewGroup statusGroup;
    /**
     * Kept so a repeated push-link request or a connection error can dismiss a prompt that is
     * still showing.
     */
    protected AlertDialog pushDialog;

    protected void setStatusGroupV(ViewGroup vGroup) {
        statusGroup = vGroup;
    }

    protected void openFaqDialog() {
        FaqDialog.newInstance(getString(R.string.faq_link)).show(getFragmentManager(), FaqDialog.class.getSimpleName());
    }

    protected void hideSnackBarMsg() {
        LogUtil.d(TAG, "hide");
        if (animationTopView != null) {
            animationTopView.hide();
        }
    }

    @Override
    public void pushLinkAuthentication() {
        // Dismiss an earlier prompt first so repeated push-link requests don't stack dialogs.
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
        AlertDialog.Builder builder = informDialog("Push Link", "Please push the link on Bridge",
                null, null, null, null);

        // informDialog may return null; then nothing is shown and pushDialog keeps its previous
        // dialog.
        if (builder != null) {
            pushDialog = builder.create();
            Window window = pushDialog.getWindow();
            if (window != null) {
                // The animation style goes on the window attributes before show() so it applies to
                // the opening transition.
                window.getAttributes().windowAnimations = R.style.PushDialogTheme_Animation;
            }
            pushDialog.show();
        }
    }

    @Override
    public void connectionLost() {
        hideSnackBarMsg();
        showNotice(getString(R.string.connection_lost));
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionResumed() {
        hideSnackBarMsg();
        onCompleteConnected();
    }

    @Override
    public void onConnectionError() {
        // Only acts when BridgeSingleton holds no bridge; with a bridge set, this callback changes
        // nothing on screen.
        if (BridgeSingleton.getInstance() == null) {
            hideSnackBarMsg();
            // The push-link prompt can't be cancelled, so it goes here, or it would cover the
            // error bar when pairing fails.
            if (pushDialog != null && pushDialog.isShowing()) {
                pushDialog.dismiss();
            }
            // Email us opens a support mail carrying the device id. Try again shows the searching
            // notice and restarts UPNP discovery; every showError call in this class uses this
            // same pair.
            showError(getString(R.string.could_not_connect), view -> {
                MailUtils.openSupportMailWithAttachment(BaseFindBridgeNotify.this,
                        RememberHelper.getDeviceId());
            }, view -> {
                findBridgeUI();
                findBridgeUPNP();
            });
        }
    }

    @Override
    public void onConnectionCanNotConnect() {
        // A failed restore of the stored bridge clears it: disconnect, empty the singleton, then
        // offer retry. With no stored bridge it falls through to onConnectionError, whose null
        // check then passes.
        Bridge bridge = BridgeSingleton.getInstance();
        if (bridge != null) {
            hideSnackBarMsg();
            disconnectToBridge(bridge);
            // With the singleton cleared, a later configBridgeStatusUI takes the
            // connectNoBridgeSetup path instead of checking this bridge.
            BridgeSingleton.setInstance(null);
            showError(getString(R.string.could_not_restore), view -> {
                MailUtils.openSupportMailWithAttachment(BaseFindBridgeNotify.this,
                        RememberHelper.getDeviceId());
            }, view -> {
                findBridgeUI();
                findBridgeUPNP();
            });
        } else {
            onConnectionError();
        }
    }

    @Override
    public void onBridgeDiscovered(List<Bridge> bridges) {
        // Analytics receives the list before the null and empty checks, so it also gets empty
        // results.
        AnalyticBridge.updateBridgeList(bridges, RememberHelper.getDeviceId());
        hideSnackBarMsg();
        // A null list only hides the current notice. An empty list shows the find error. Otherwise
        // each Bridge becomes a BridgeItem for the picker.
        if (bridges != null && !bridges.isEmpty()) {
            List<BridgeItem> bridgeItems = new ArrayList<>();
            for (Bridge bridge : bridges) {
                bridgeItems.add(BridgeConverter.convertItem(bridge));
            }
            handleDiscoveredBridges(bridgeItems);
        } else if (bridges != null && bridges.isEmpty()) {
            showError(getString(R.string.find_bridge_error), view -> {
                MailUtils.openSupportMailWithAttachment(BaseFindBridgeNotify.this,
                        RememberHelper.getDeviceId());
            }, view -> {
                findBridgeUI();
                findBridgeUPNP();
            });
        }
    }

    @Override
    public void onBridgeDiscoveredFailed() {
        hideSnackBarMsg();
        showError(getString(R.string.find_bridge_error), view -> {
            MailUtils.openSupportMailWithAttachment(BaseFindBridgeNotify.this,
                    RememberHelper.getDeviceId());
        }, view -> {
            findBridgeUI();
            findBridgeUPNP();
        });
    }

    @Override
    public void connectStoredBridgeUI() {
        // Cancel stops the stored-bridge connection and then lets configBridgeStatusUI pick the
        // notice for the new state.
        showNoticeWithAction(getString(R.string.connect_stored_bridge),
                getString(R.string.cancel), view -> {
                    cancelConnectingBridge();
                    configBridgeStatusUI();
                });
    }

    @Override
    public void findBridgeUI() {
        showNoticeWithAction(getString(R.string.searching_bridge),
                getString(R.string.cancel), view -> {
                    // Cancel stops discovery and recomputes the notice, which usually falls back
                    // to the no-bridge or stored-bridge notice.
                    stopDiscovery();
                    configBridgeStatusUI();
                });
    }

    @Override
    protected void onCompleteConnected() {
        // Fills the bridge_connected format with the local IP of the singleton bridge. Locale.US
        // keeps the formatting independent of the device locale. Change bridge restarts discovery
        // and shows the searching notice.
        showNoticeWithAction(String.format(Locale.US, getString(R.string.bridge_connected),
                HueHelper.getIpAddressLocal(BridgeSingleton.getInstance())), getString(R.string
                .change_bridge), view -> {
                    findBridgeUPNP();
                    findBridgeUI();
                });
    }

    private void showNotice(String notice) {
        hideSnackBarMsg();
        LogUtil.d(TAG, "notice=" + notice);
        animationTopView = AnimationTopView.make(statusGroup, notice);
        animationTopView.showView();
    }

    private void showError(String notice, View.OnClickListener actionOnClick,
                           View.OnClickListener actionOnClick2) {
        hideSnackBarMsg();
        animationTopView = AnimationTopView.make(statusGroup, notice,
                getString(R.string.email_us), actionOnClick,
                getString(R.string.try_again), actionOnClick2,
                view -> openFaqDialog());
        animationTopView.showView();
        LogUtil.d(TAG, "show error=" + notice);
    }

    private void handleDiscoveredBridges(List<BridgeItem> bridgeItems) {
        // The state-loss commit keeps a discovery result that arrives after the activity saved its
        // state from throwing.
        addFragmentAllowStateLoss(SelectBridgesFragment.newInstance(bridgeItems, this),
                SelectBridgesFragment.TAG);
    }

    private void showNoticeWithAction(String notice, final String actionText,
                                      View.OnClickListener actionOnClick) {
        hideSnackBarMsg();
        LogUtil.d(TAG, "noticeWithAction=" + notice);
        animationTopView = AnimationTopView.make(statusGroup, notice, actionText, actionOnClick);
        animationTopView.showView();
    }

    private void showNoBridgeNotice() {
        hideSnackBarMsg();
        // The Find bridge action starts discovery through the inherited findBridge.
        showNoticeWithAction(getString(R.string.connect_no_bridge),
                getString(R.string.find_bridge), view -> findBridge());
    }

    private void showConnectingBridgeNotice() {
        hideSnackBarMsg();
        showNoticeWithAction(getString(R.string.connecting_bridge),
                getString(R.string.cancel), view -> {
                    cancelConnectingBridge();
                    configBridgeStatusUI();
                });
    }

    @Override
    public void onBridgeSelected(BridgeItem item) {
        // The current bridge is disconnected before the match is checked. An item with no match in
        // mBridges therefore still drops the old connection and then raises
        // IllegalArgumentException.
        Bridge foundBridge = findMatchingBridge(item);
        Bridge connectingBridge = BridgeSingleton.getInstance();

        if (connectingBridge != null) {
            connectingBridge.disconnect();
        }

        if (foundBridge == null) {
            throw new IllegalArgumentException("Select bridge is null");
        } else {
            showConnectingBridgeNotice();
            connectTo(foundBridge);
        }
    }

    /**
     * Recomputes the notice from scratch. With a bridge in BridgeSingleton, its local connection
     * state decides; without one, connectNoBridgeSetup decides.
     */
    protected void configBridgeStatusUI() {
        hideSnackBarMsg();

        Bridge bridge = BridgeSingleton.getInstance();
        if (bridge != null) {
            checkBridgeConnection(bridge);
        } else {
            connectNoBridgeSetup();
        }
    }

    private void checkBridgeConnection(@NonNull Bridge bridge) {
        // Only the LOCAL connection is consulted; a bridge without one is treated like no bridge.
        BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if (connection == null) {
            showNoBridgeNotice();
        } else {
            ConnectionState state = connection.getState();
            if (ConnectionState.AUTHENTICATED.equals(state)) {
                onCompleteConnected();
            } else if (ConnectionState.RESTORING_CONNECTION.equals(state)) {
                if (mConnectionCb == null) {
                    mConnectionCb = new BridgeConnectionCallbackImp(this);
                    bridge.setBridgeConnectionCallback(mConnectionCb);
                }

                if (mConnectionHandler == null) {
                    mConnectionHandler = new BridgeConnectionHandler(this);
                }

                connectionLost();
            } else {
                showNoBridgeNotice();
            }
        }
    }

    /**
     * A pending bridge still in CONNECTING keeps the connecting notice. Any other state, or no
     * local connection, drops mConnectingBridge and shows the no-bridge notice. With nothing
     * pending, restoreConnection is tried first, then the last connected bridge is reconnected
     * under the stored-bridge notice.
     */
    protected void connectNoBridgeSetup() {
        if (mConnectingBridge != null) {
            BridgeConnection connection = mConnectingBridge
                    .getBridgeConnection(BridgeConnectionType.LOCAL);
            if (connection == null) {
                mConnectingBridge = null;
                showNoBridgeNotice();
            } else {
                ConnectionState state = connection.getState();
                if (ConnectionState.CONNECTING.equals(state)) {
                    showConnectingBridgeNotice();
                } else {
                    mConnectingBridge = null;
                    showNoBridgeNotice();
                }
            }
        } else {
            if (restoreConnection()) {
                onCompleteConnected();
            } else {
                Bridge bridge = getLastConnectedBridge();
                if (bridge != null && mConnectingBridge == null) {
                    connectTo(bridge);
                    connectStoredBridgeUI();
                } else {
                    showNoBridgeNotice();
                }
            }
        }
    }

    /**
     * Returns the first bridge in mBridges whose identifier equals the item's unique id, or null
     * when none matches. The item's id must be non-null, since equals is called on it.
     */
    private Bridge findMatchingBridge(BridgeItem bridgeItem) {
        String uniqueId = bridgeItem.getUniqueId();
        for (Bridge bridge : mBridges) {
            if (uniqueId.equals(bridge.getIdentifier())) {
                return bridge;
            }
        }
        return null;
    }

}
