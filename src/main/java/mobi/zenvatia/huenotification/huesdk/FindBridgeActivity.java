/*
 * Finds Hue bridges on the local network and connects to them, for activities that subclass it and
 * receive results through the abstract callbacks. Discovery tries UPNP, then NUPNP, then an IP
 * scan, and each stage starts only when the one before it finishes with an error or no results.
 * Found bridges are built into mBridges and posted to FindBridgeHandler on the main looper. Each
 * new search stops the previous one and marks its callback cancelled, so a late result from a
 * stopped search is dropped. onCreate must run first, since it configures SDK storage and creates
 * the handler.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.HueLog;
import com.philips.lighting.hue.sdk.wrapper.Persistence;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionOptions;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryCallback;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeBuilder;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridge;
import com.philips.lighting.hue.sdk.wrapper.knownbridges.KnownBridges;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseFirebaseRemoteConfig;
import mobi.zenvatia.huenotification.utils.LogUtil;

public abstract class FindBridgeActivity extends BaseFirebaseRemoteConfig{

    /**
     * Compile-time true, so the static block below loads the native library when the class is
     * first initialised.
     */
    public static final boolean LOAD_HUE_LIB = true;
    /**
     * Bridges most recently found or built. Discovery replaces it, discoverBridgeBy clears and
     * refills it, and getLastConnectedBridge appends to it. The same list object is handed to the
     * handler, so later changes are visible to whoever holds it.
     */
    protected List<Bridge> mBridges;
    /**
     * Created in onCreate and null before that; while it is null, results are built but not
     * delivered.
     */
    FindBridgeHandler findBridgeHandler;
    /**
     * The search in progress and its callback; stopDiscovery uses both to end it.
     */
    private BridgeDiscovery discovery;
    private CancellableDiscoveryCallback discoveryCallback;

    static {

        if (LOAD_HUE_LIB) {
            // The native huesdk library must be loaded before SDK classes that need it are used,
            // and a static initialiser does this once, on first use of the class.
            System.loadLibrary("huesdk");
        }
    }

    private static final boolean assertionsOff = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets SDK storage and log level before anything else in this class uses the SDK.
        registerRewardListener();
        // Bound to the main looper, so discovery results reach onBridgeDiscovered and
        // onBridgeDiscoveredFailed on the main thread whatever thread the SDK callback ran on.
        findBridgeHandler = new FindBridgeHandler(Looper.getMainLooper(), this);
    }

    /**
     * Connects over the local connection and returns the SDK's return code. Passing false first
     * enables fast connection mode for this bridge's identifier, while true connects with the
     * options as they stand. Returns NOT_ALLOWED without connecting when there is no local
     * connection, or, only when the flag is false, when that connection has no options.
     */
    protected ReturnCode connectBridgeSync(Bridge bridge, boolean onlyConnectWithLastConnectInternet) {
        if (bridge == null) {
            throw new NullPointerException("How can you open a null refrigerator?");
        }

        LocalBridgeConnection bridgeConnection = (LocalBridgeConnection) bridge.getBridgeConnection(BridgeConnectionType.LOCAL);

        if (bridgeConnection == null) {
            return ReturnCode.NOT_ALLOWED;
        }
        if (!onlyConnectWithLastConnectInternet) {
            BridgeConnectionOptions connectionOptions = bridgeConnection.getConnectionOptions();
            if (connectionOptions == null) {
                return ReturnCode.NOT_ALLOWED;
            }

            connectionOptions.enableFastConnectionMode(bridge.getIdentifier());

        }


        return bridgeConnection.connect();
    }

    /**
     * Starts a local connection without returning a code, so its outcome arrives only through the
     * callbacks registered here. A null bridge does nothing, and null callbacks are simply not
     * registered.
     */
    protected void connectBridge(Bridge bridge, BridgeConnectionCallback callback, BridgeStateUpdatedCallback updatedCallback) {
        if (bridge != null) {
            if (callback != null) {
                bridge.setBridgeConnectionCallback(callback);
            }
            if (updatedCallback != null) {
                bridge.addBridgeStateUpdatedCallback(updatedCallback);
            }
            bridge.connect(BridgeConnectionType.LOCAL);
        }

    }

    /**
     * Turns each discovery result into a local Bridge named after the app and the device model,
     * keyed by its unique ID and IP, then posts the whole list as KEY_BRIDGE_FOUND. mBridges is
     * replaced with a new list rather than cleared, so a list handed out earlier keeps its
     * contents.
     */
    private void handleDiscoveredBridges(List<BridgeDiscoveryResult> bridgeDiscoveryResultList) {
        mBridges = new ArrayList<>();
        for (BridgeDiscoveryResult b : bridgeDiscoveryResultList) {
            Bridge bridge = new BridgeBuilder(getResources().getString(R.string.app_name), Build.MODEL)
                    .setBridgeId(b.getUniqueID())
                    .setIpAddress(b.getIP())
                    .setConnectionType(BridgeConnectionType.LOCAL)
                    .build();

            mBridges.add(bridge);
        }
        if (findBridgeHandler != null) {
            Message message = new Message();
            message.what = FindBridgeHandler.KEY_BRIDGE_FOUND;
            message.obj = mBridges;
            findBridgeHandler.sendMessage(message);
        }
    }

    /**
     * First stage: stops any earlier search, then searches by UPNP. Success with at least one
     * bridge ends the chain, while an error or an empty list moves on to the NUPNP stage.
     */
    protected void findBridgeUPNP() {
        stopDiscovery();
        discoveryCallback = new CancellableDiscoveryCallback() {
            @Override
            public void onFinished(List<BridgeDiscoveryResult> list, ReturnCode returnCode) {
                // Set once stopDiscovery has run after this search began. Ignoring the result
                // keeps a stale search from overwriting mBridges or starting another stage.
                if (getCancelled()) {
                    return;
                }

                if (ReturnCode.SUCCESS == returnCode && list != null && list.size() > 0) {
                    handleDiscoveredBridges(list);
                } else {
                    startServiceIfRunning();
                }
            }
        };
        discovery = new BridgeDiscovery();
        discovery.search(BridgeDiscovery.BridgeDiscoveryOption.UPNP, discoveryCallback);
    }

    /**
     * Stops the current search and flags its callback, because a stopped search may still report.
     * With no search running it does nothing.
     */
    protected void stopDiscovery() {
        if (discovery != null) {
            discovery.stop();
            discovery = null;
        }

        if (discoveryCallback != null) {
            discoveryCallback.setCancelled(true);
        }
    }

    /**
     * Second stage despite its name: searches by NUPNP and falls back to the IP scan on an error
     * or no results.
     */
    private void startServiceIfRunning() {
        stopDiscovery();
        discoveryCallback = new CancellableDiscoveryCallback() {
            @Override
            public void onFinished(List<BridgeDiscoveryResult> list, ReturnCode returnCode) {
                if (getCancelled()) {
                    return;
                }

                if (ReturnCode.SUCCESS == returnCode && list != null && list.size() > 0) {
                    handleDiscoveredBridges(list);
                } else {
                    findBridgeIPScan();
                }
            }
        };
        discovery = new BridgeDiscovery();
        discovery.search(BridgeDiscovery.BridgeDiscoveryOption.NUPNP, discoveryCallback);
    }

    /**
     * Last stage, an IP scan. Any successful result is delivered, even an empty list, so the
     * subclass can get onBridgeDiscovered with no bridges. Only a failing return code reports
     * KEY_BRIDGE_DISCOVERED_FAILED.
     */
    protected void findBridgeIPScan() {
        stopDiscovery();
        discoveryCallback = new CancellableDiscoveryCallback() {
            @Override
            public void onFinished(List<BridgeDiscoveryResult> list, ReturnCode returnCode) {
                if (getCancelled()) {
                    return;
                }

                if (ReturnCode.SUCCESS == returnCode && list != null) {//find bridge success
                    handleDiscoveredBridges(list);
                } else if (findBridgeHandler != null) {
                    findBridgeHandler.sendEmptyMessage(FindBridgeHandler.KEY_BRIDGE_DISCOVERED_FAILED);
                }
            }
        };
        discovery = new BridgeDiscovery();
        discovery.search(BridgeDiscovery.BridgeDiscoveryOption.IPSCAN, discoveryCallback);
    }

    /**
     * Configures SDK persistence and turns off SDK console logging.
     */
    private void registerRewardListener() {
        configurePersistence();

        HueLog.setConsoleLogLevel(HueLog.LogLevel.OFF);

    }

    /**
     * Points SDK persistence at a private app directory, falling back to the files directory and
     * then the external cache directory when a lookup returns null.
     */
    private void configurePersistence() {

        File storageLocation = this.getDir("HueNotification", Context.MODE_PRIVATE);
        if (null == storageLocation) {
            storageLocation = this.getFilesDir();
            if (null == storageLocation) {
                storageLocation = this.getExternalCacheDir();
            }
        }

        // The salt is set to the current nanoTime only when there is no content resolver or the
        // device's Android ID is empty; otherwise it keeps this initial value.
        String salt = "";
        ContentResolver contentResolver = this.getContentResolver();
        if (null == contentResolver) {
            salt = String.valueOf(System.nanoTime());
        } else {

            String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                long time = System.nanoTime();
                salt = String.valueOf(time);
            }

        }

        if (!assertionsOff && !(null != storageLocation)) throw new AssertionError();

        // Must run before the SDK reads or writes stored data such as known bridges.
        Persistence.setStorageLocation(storageLocation.getAbsolutePath(), salt);

    }

    /**
     * Skips discovery and treats the given address as a bridge: mBridges is cleared and refilled
     * with one local bridge at that address with an empty ID, then posted as KEY_BRIDGE_FOUND. A
     * null or empty string is logged and ignored.
     */
    public void discoverBridgeBy(String stringUrlServer) {
        if (TextUtils.isEmpty(stringUrlServer)) {
            LogUtil.e("FindBridge", "Can't connect to an empty IP address");
            return;
        }

        if (mBridges == null) {
            mBridges = new ArrayList<>();
        } else {
            mBridges.clear();
        }
        Bridge bridge = new BridgeBuilder(getResources().getString(R.string.app_name), Build.MODEL)
                .setBridgeId("")
                .setIpAddress(stringUrlServer)
                .setConnectionType(BridgeConnectionType.LOCAL)
                .build();

        mBridges.add(bridge);
        if (findBridgeHandler != null) {
            Message message = new Message();
            message.what = FindBridgeHandler.KEY_BRIDGE_FOUND;
            message.obj = mBridges;
            findBridgeHandler.sendMessage(message);
        }
    }


    /**
     * Called on the main thread by FindBridgeHandler with the found list, which may be empty after
     * an IP scan.
     */
    public abstract void onBridgeDiscovered(List<Bridge> bridgeList);

    /**
     * Called on the main thread when the IP scan stage fails.
     */
    public abstract void onBridgeDiscoveredFailed();

    protected void disconnectToBridge(Bridge bridge) {
        if (bridge != null) {
            bridge.disconnect();
        }
    }

    /**
     * Rebuilds the most recently connected known bridge, appends it to mBridges and returns it, or
     * returns null when the SDK knows no bridges. It appends without clearing, so each call adds
     * one more entry.
     */
    protected Bridge getLastConnectedBridge() {
        KnownBridge knownBridge = findMostRecentKnownBridge();
        if (null != knownBridge) {
            Bridge bridge = new BridgeBuilder(getString(R.string.app_name),
                    Build.MODEL)
                    .setBridgeId(knownBridge.getUniqueId())
                    .setIpAddress(knownBridge.getIpAddress())
                    .setConnectionType(BridgeConnectionType.LOCAL)
                    .build();
            if (mBridges == null) {
                mBridges = new ArrayList<>();
            }
            mBridges.add(bridge);
            return bridge;
        }
        return null;
    }

    private KnownBridge findMostRecentKnownBridge() {
        List<KnownBridge> knownBridges = KnownBridges.getAll();

        if (knownBridges.isEmpty()) {
            return null;
        }

        // Picks the entry with the latest last-connected time; for two bridges last connected at
        // t1 and a later t2 it returns the one at t2.
        return Collections.max(knownBridges, (lhs, rhs) -> lhs.getLastConnected().compareTo(rhs.getLastConnected()));
    }

    public abstract void onConnectionEvent(BridgeConnection bridgeConnection, ConnectionEvent connectionEvent);

    public abstract void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent bridgeStateUpdatedEvent);

    public abstract void onConnectionError(BridgeConnection bridgeConnection, List<HueError> hueErrorList);

    /**
     * Lets the callback of a stopped search be told to ignore its result; the shown code only ever
     * sets the flag to true.
     */
    abstract class CancellableDiscoveryCallback extends BridgeDiscoveryCallback {
        private boolean cancelled;

        public boolean getCancelled() {
            return cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }
}
