/*
 * Robolectric tests of the effect editor's Preview button against the local bridge server that
 * RoomJobs.startBridge starts before each test and RoomJobs.stop shuts down after it. The first
 * test pairs through ScreenMain, records two lights' states and sets the remembered light pick so
 * the editor opens with both lights chosen. It then plays the blink preview and checks the
 * bridge's write log and the lights' final states. The second test opens the editor without
 * pairing and expects the no-bridge dialog, a disabled Preview button and no writes.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import mobi.zenvatia.huenotification.screen_groups.RoomJobs;
import standin.hue.HueBridgeStandIn;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private HueBridgeStandIn bridge;

    @Before
    public void startBridge() throws Exception {
        bridge = RoomJobs.startBridge();
    }

    @After
    public void stopBridge() {
        RoomJobs.stop(bridge);
    }

    @Test
    public void previewPlaysTheEffectOnThePickedLightsAndGivesThemTheirStateBack() throws Exception {
        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        settle();
        click(main, main.getString(R.string.find_bridge));
        click(main, main.getString(R.string.philip_hue_bridge, 0));
        until(() -> HueManager.isBridgeConnected(BridgeSingleton.getInstance()), "the bridge connected");
        // The states are read after pairing, so the final comparison measures only what the
        // preview changes and then restores.
        JSONObject sofaBefore = bridge.getLightState("1");
        JSONObject stripBefore = bridge.getLightState("2");
        RememberHelper.setLastSelectLightIds(Arrays.asList("1", "2"));    // a new rule starts with the last picked lights

        ScreenEditEffect edit = Robolectric.buildActivity(ScreenEditEffect.class, new Intent(RuntimeEnvironment.getApplication(),
                ScreenEditEffect.class).putExtra("eventName", SystemEventNames.KEY_SCREEN_ON)).setup().get();
        TextView picked = edit.findViewById(R.id.screen_edit_effect_group_selected);
        // The selection label ends in the number of picked lights, so ": 2" shows that both
        // remembered ids were loaded before an effect is chosen.
        until(() -> picked.getText().toString().endsWith(": 2"), "the two lights picked");
        click(edit, edit.getString(R.string.blink));
        // Clearing here leaves only the preview's writes in the log, not those from pairing or
        // from choosing blink.
        bridge.clearLightWrites();
        click(edit, edit.getString(R.string.preview));
        // This is asserted at once, with no waiting, because the button is enabled again when the
        // effect ends.
        assertFalse("Preview is off while the effect plays", edit.findViewById(R.id.btnPreview).isEnabled());
        until(() -> edit.findViewById(R.id.btnPreview).isEnabled(), "the preview finished");

        Set<String> lightsOff = new HashSet<>();
        // optBoolean("on", true) counts a write as turning a light off only when its body sets
        // "on" to false. For example, {"bri":100} is skipped and {"on":false} adds its light id.
        for (HueBridgeStandIn.LightWrite w : bridge.getLightWrites())
            if (!w.body.optBoolean("on", true)) lightsOff.add(w.lightId);
        assertEquals("both lights blinked", new HashSet<>(Arrays.asList("1", "2")), lightsOff);
        // This polls instead of asserting once, because the restored states can reach the bridge
        // after Preview is enabled again.
        until(() -> sameState(sofaBefore, bridge.getLightState("1")) && sameState(stripBefore, bridge.getLightState("2")),
                "the lights given their state back");
    }

    @Test
    public void withNoBridgeTheScreenSaysSoAndPreviewIsOff() throws Exception {
        // This test never pairs, so the bridge server runs but the app holds no connected bridge.
        ScreenEditEffect edit = Robolectric.buildActivity(ScreenEditEffect.class, new Intent(RuntimeEnvironment.getApplication(),
                ScreenEditEffect.class).putExtra("eventName", SystemEventNames.KEY_SCREEN_ON)).setup().get();
        settle();
        // The no-bridge message is looked up through the InformDialog's fragment tag and read from
        // its message_tv view.
        InformDialog dialog = (InformDialog) edit.getFragmentManager().findFragmentByTag(InformDialog.TAG);
        assertEquals(edit.getString(R.string.screen_edit_alert_no_bridge_connected),
                ((TextView) dialog.getView().findViewById(R.id.message_tv)).getText().toString());
        assertFalse(edit.findViewById(R.id.btnPreview).isEnabled());
        // An empty log shows that the unconnected screen sent nothing to the bridge.
        assertTrue(bridge.getLightWrites().isEmpty());
    }

    /**
     * Only on, bri and xy are compared, so fields such as alert may differ after a blink.
     * optBoolean and optInt give false and 0 for a missing key. The xy arrays are compared as JSON
     * text, and String.valueOf turns a missing current array into "null", which never equals an
     * array's text.
     */
    private static boolean sameState(JSONObject before, JSONObject now) {
        return before.optBoolean("on") == now.optBoolean("on") && before.optInt("bri") == now.optInt("bri")
                && before.optJSONArray("xy").toString().equals(String.valueOf(now.optJSONArray("xy")));
    }
}
