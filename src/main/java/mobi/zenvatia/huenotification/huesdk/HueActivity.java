/*
 * Base for screens that need a connected bridge. On each resume it checks the shared bridge from
 * BridgeSingleton, and if the bridge or its local connection is missing it shows a dialog whose OK
 * button calls startFindBridgeActivity. On stop it stops all heartbeats on that local connection.
 */
package mobi.zenvatia.huenotification.huesdk;

import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import mobi.zenvatia.huenotification.R;

public abstract class HueActivity extends AppCompatActivity {
    /**
     * False, so the resume check runs; true makes onResume skip it.
     */
    public static final boolean TEST_WITHOUT_HUE = false;

    @Override
    protected void onResume() {
        super.onResume();
        if(TEST_WITHOUT_HUE){
            return;
        }
        Bridge bridge = BridgeSingleton.getInstance();
        if (bridge == null) {
            showConnectionWarning();
        } else {
            BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
            if (bridgeConnection == null) {
                showConnectionWarning();
            }
        }
    }

    private void showConnectionWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.bridge_connection_warning_title)
                .setMessage(R.string.bridge_connection_warning_message)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    startFindBridgeActivity();
                });

        builder.create();
        builder.show();
    }

    /**
     * Called after the user dismisses the connection warning dialog.
     */
    protected abstract void startFindBridgeActivity();

    @Override
    protected void onStop() {
        super.onStop();

        stopHeartbeats();
    }

    /**
     * Stops heartbeats without closing the connection itself, and returns early when there is no
     * bridge or no local connection.
     */
    protected void stopHeartbeats() {
        Bridge bridge = BridgeSingleton.getInstance();
        if (null == bridge) {
            return;
        }

        BridgeConnection bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if (null == bridgeConnection) {
            return;
        }

        bridgeConnection.getHeartbeatManager().stopAllHeartbeats();
    }
}
