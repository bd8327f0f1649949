/*
 * Wear OS screen that finds a nearby node offering the "hue_notification" capability, sends it
 * do-not-disturb mode commands as message paths, and mirrors the state the node reports back.
 * onResume registers this activity as message listener and connects on a background thread. Once a
 * node is found it sends "WHAT_NOW", and a reply whose path contains "TO_DO" sets enabled, mode
 * and remaining time. Taps go through onClick to selectMode or the start/stop toggle, which redraw
 * icons and call sendMode. Timed modes run a CountDownTimer that shows the time left. A failed
 * send clears nodeId and mode, so the mode buttons do nothing until the status view reconnects and
 * new state arrives.
 */
package mobi.zenvatia.huenotification;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.wearable.activity.WearableActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.utils.TimeUtils;

public class MainActivity extends WearableActivity implements OnFailureListener, OnSuccessListener<Integer>, MessageClient.OnMessageReceivedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long THREE_HOURS_MILLIS = TimeUnit.HOURS.toMillis(3);

    private static final String DND_MODE = DoNotDisturbMode.DO_NOT_DISTURB.getModeName();
    private static final String ON_MODE = DoNotDisturbMode.ON.getModeName();
    private static final String DND_1H_MODE = DoNotDisturbMode.DO_NOT_DISTURB_1H.getModeName();
    private static final String DND_3H_MODE = DoNotDisturbMode.DO_NOT_DISTURB_3H.getModeName();

    /**
     * Current mode name. It is null until the first "TO_DO" message and empty after a send
     * failure; onClick ignores every mode and stop tap while it is null or empty.
     */
    private String mode;
    /**
     * Length handed to the next countdown: the full 1h or 3h from applyMode, or the value the node
     * reports.
     */
    private long remainingMillis;

    @BindView(R.id.tvStatus)
    TextView mStatusTv;
    @BindView(R.id.tvDND)
    TextView mDndTv;
    @BindView(R.id.tvStop)
    TextView mStopTv;
    @BindView(R.id.tvDND_1h)
    TextView mDnd1hTv;
    @BindView(R.id.tvDND_3h)
    TextView mDnd3hTv;

    private CapabilityClient nodeClient;
    private MessageClient messageClient;
    /**
     * Id of the nearby node picked by findNodeId; sendMode sends nothing while this is null or
     * empty.
     */
    private String nodeId;

    private CountDownTimer countDownTimer;

    /**
     * Whether the node's service is running, as reported by the node or toggled by the stop view;
     * selectMode and startCountdown do nothing while it is false.
     */
    private boolean enabled;

    private void showOffIcon(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_do_not_disturb_off, 0, 0);
    }

    /**
     * Runs on the connecting background thread, so view changes are posted to the UI thread; state
     * is requested with "WHAT_NOW" only once a node name was found.
     */
    private void showConnectedNode(CapabilityInfo nodes) {
        final String nodeName = findNodeId(nodes);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(nodeName)) {
                    setStatus(getString(R.string.reconnect));
                } else {
                    setStatus(getString(R.string.connected_to) + "\n" + nodeName);
                    sendMode("WHAT_NOW");
                }
            }
        });
    }

    private void setStatus(String status) {
        if (!TextUtils.isEmpty(status)) {
            mStatusTv.setText(status);
        }
    }

    /**
     * Takes the first nearby node, storing its id as a side effect and returning its display name;
     * returns null if there are no nodes or none is nearby, leaving any earlier nodeId unchanged.
     */
    private String findNodeId(CapabilityInfo nodes) {
        if (nodes != null) {
            for (Node node : nodes.getNodes()) {
                if (node != null && node.isNearby()) {
                    nodeId = node.getId();
                    return node.getDisplayName();
                }
            }
        }
        return null;

    }

    private void showOnIcon(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_do_not_disturb_on, 0, 0);
    }

    /**
     * Tapping the active mode again turns it off. For example, with mode DND_1H_MODE a tap on the
     * 1h view resets the views and sets ON_MODE, yet the message still carries DND_1H_MODE's name.
     */
    private void selectMode(String modeText) {
        if (enabled) {
            cancelCountdown();
            resetModeViews();

            if (mode.equals(modeText)) {
                mode = ON_MODE;
            } else {
                applyMode(modeText);
            }
            sendMode(modeText);

        } else {
            Toast.makeText(this, "Turn on first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the full duration for timed modes before startCountdown, which ignores non-timed modes;
     * an unknown name only changes mode and lights no icon.
     */
    private void applyMode(String modeText) {
        mode = modeText;
        if (!ON_MODE.equals(mode)) {
            if (DND_MODE.equals(mode)) {
                showOnIcon(mDndTv);
            } else if (DND_1H_MODE.equals(mode)) {
                remainingMillis = ONE_HOUR_MILLIS;
                showOnIcon(mDnd1hTv);
            } else if (DND_3H_MODE.equals(mode)) {
                remainingMillis = THREE_HOURS_MILLIS;
                showOnIcon(mDnd3hTv);
            }
        }
        startCountdown();
    }

    private void sendMode(String modeText) {
        if (!TextUtils.isEmpty(nodeId) && messageClient != null) {
            // The message path is the mode name, with a 1024-byte zero payload; completion goes to
            // this activity's onFailure or onSuccess.
            Task<Integer> sendTask = messageClient.sendMessage(nodeId, modeText, new byte[1024]);
            sendTask.addOnFailureListener(this);
            sendTask.addOnSuccessListener(this);
        }
    }

    private void clearIcons() {
        mDndTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mDnd1hTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mDnd3hTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mStopTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void startCountdown() {
        if (enabled && (DND_3H_MODE.equals(mode) || DND_1H_MODE.equals(mode))) {
            // Cancelling first keeps a single timer running when a new timed mode replaces an old
            // one.
            cancelCountdown();
            countDownTimer = createCountdown();
            countDownTimer.start();
        }
    }

    private CountDownTimer createCountdown() {
        // Ticks once a second. Each tick picks its view from the current mode, so a tick arriving
        // after mode leaves both timed modes writes nothing. With 3600000 ms the 1h label starts
        // near one hour and counts down.
        return new CountDownTimer(remainingMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeUtils.convertTimeToString(millisUntilFinished);
                TextView tv;
                if (DND_1H_MODE.equals(mode)) {
                    tv = mDnd1hTv;
                } else if (DND_3H_MODE.equals(mode)) {
                    tv = mDnd3hTv;
                } else {
                    return;
                }
                tv.setText(time);
            }

            @Override
            public void onFinish() {
                // Only the screen falls back to ON_MODE; nothing is sent to the node.
                mode = ON_MODE;
                resetModeViews();
            }
        };
    }

    /**
     * Redraws icons from mode and enabled without touching the timer; timed labels show their
     * names again until the next tick rewrites them.
     */
    private void refreshState() {
        resetModeViews();
        if (!ON_MODE.equals(mode)) {
            if (DND_MODE.equals(mode)) {
                showOnIcon(mDndTv);
            } else if (DND_1H_MODE.equals(mode)) {
                showOnIcon(mDnd1hTv);
            } else if (DND_3H_MODE.equals(mode)) {
                showOnIcon(mDnd3hTv);
            }
        }

        updateStopIcon();
    }

    private void updateStopIcon() {
        mStopTv.setCompoundDrawablesWithIntrinsicBounds(0, enabled ? R.drawable.icn_stop : R.drawable.icn_start, 0, 0);
    }

    /**
     * Also restores the label texts that countdown ticks overwrite.
     */
    private void resetModeViews() {
        showOffIcon(mDnd1hTv);
        showOffIcon(mDnd3hTv);
        showOffIcon(mDndTv);

        mDndTv.setText(R.string.dnd);
        mDnd1hTv.setText(R.string.dnd_1h);
        mDnd3hTv.setText(R.string.dnd_3h);
    }

    /**
     * Tasks.await blocks and is not allowed on the main thread, hence the separate thread. On
     * failure the trace is printed, and the status asks the user to reconnect.
     */
    private void connectToNode() {
        mStatusTv.setText(getText(R.string.connecting));
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Filter value 1 asks only for reachable nodes; the call blocks this thread
                    // until the query completes.
                    CapabilityInfo nodes = Tasks.await(Wearable.getCapabilityClient(MainActivity.this).getCapability("hue_notification", 1));
                    showConnectedNode(nodes);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    showConnectedNode(null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    showConnectedNode(null);
                }
            }
        }).start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent == null) return;
        String key = messageEvent.getPath();
        Log.d(TAG, "onMessageReceived: " + key);
        if (TextUtils.isEmpty(key)) return;
        // Any path containing the tag is parsed, not only paths that begin with it.
        if (key.contains("TO_DO")) {
            // Expected form: <tag>:<enabled>:<mode>:<remaining millis>
            String[] modeArray = key.split(":");
            if (modeArray == null || modeArray.length < 4) return;
            // Any text other than "true" (case ignored) counts as disabled.
            enabled = Boolean.parseBoolean(modeArray[1]);
            mode = modeArray[2];
            // The old timer stops before parsing. If the number is invalid, remainingMillis keeps
            // its old value, no new timer starts and the views still refresh.
            cancelCountdown();
            try {
                remainingMillis = Long.parseLong(modeArray[3]);
                startCountdown();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "onMessageReceived: " + enabled + " " + mode + " " + remainingMillis);
            refreshState();
        }
    }

    @Override
    public void onFailure(Exception e) {
        nodeId = "";
        mode = "";
        clearIcons();
        mDnd3hTv.setText("");
        mDndTv.setText("");
        mDnd1hTv.setText("");
        mStatusTv.setText(getText(R.string.reconnect));
    }

    @Override
    public void onSuccess(Integer o) {
    }

    @OnClick({R.id.tvDND, R.id.tvDND_1h, R.id.tvDND_3h, R.id.tvStop, R.id.tvStatus})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDND:
                if (!TextUtils.isEmpty(mode))
                    selectMode(DND_MODE);
                break;
            case R.id.tvDND_1h:
                if (!TextUtils.isEmpty(mode))
                    selectMode(DND_1H_MODE);
                break;
            case R.id.tvDND_3h:
                if (!TextUtils.isEmpty(mode))
                    selectMode(DND_3H_MODE);
                break;
            case R.id.tvStop:
                // The toggle is applied locally right after sending, without waiting for the node;
                // turning off also returns mode to ON_MODE and resets the labels.
                if (!TextUtils.isEmpty(mode)) {
                    sendMode("KEY_SERVICE");
                    enabled = !enabled;
                    updateStopIcon();
                    if (!enabled) {
                        mode = ON_MODE;
                        resetModeViews();
                    }
                }
                break;
            case R.id.tvStatus:
                // The status view reconnects only while no node id is known.
                if (TextUtils.isEmpty(nodeId))
                    connectToNode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setAmbientEnabled();
        nodeClient = Wearable.getCapabilityClient(this);
        messageClient = Wearable.getMessageClient(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Messages are handled only between onResume and onPause.
        messageClient.removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageClient.addListener(this);
        connectToNode();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a stop the timer is gone; the "WHAT_NOW" sent after onResume reconnects lets the
        // node's reply start it again from the reported remaining time.
        cancelCountdown();
    }
}
