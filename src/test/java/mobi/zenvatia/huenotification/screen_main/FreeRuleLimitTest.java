/*
 * Checks the free-rule limit on ScreenEditEffect. With one stored rule and no unlocks, saving a
 * new event rule shows GoPremiumDialog and stores nothing. Saving an edit of the rule already
 * stored goes through, returns to ScreenMain and keeps the count at one. The second test shows
 * that a save with no room or light picked shows NoLightsDialog, whose "ok" opens
 * ScreenSelectRoom. rule builds a stored rule directly, and open starts the edit screen for an
 * event key through the "eventName" extra.
 */
package mobi.zenvatia.huenotification.screen_main;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;
import java.util.ArrayList;
import java.util.Arrays;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.dialogs.GoPremiumDialog;
import mobi.zenvatia.huenotification.dialogs.NoLightsDialog;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.screen_groups.ScreenSelectRoom;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An unpaid user (the billing stand-in answers unpaid) has one rule plus one per rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class FreeRuleLimitTest {

    @After
    public void closeDb() {
        // Drops the database singleton after each test, so a test does not keep using the previous
        // test's instance.
        HueNotificationDb.destroyInstance();
    }

    @Test
    public void pastTheLimitSaveOffersPremiumForANewRuleButStoresAnEditedOne() throws Exception {
        // No unlock is set, so this single stored rule already uses the whole free allowance.
        save(rule(SystemEventNames.KEY_LOW_BATTERY));
        // A light is selected so that the saves below are not stopped by the no-lights check that
        // the second test covers.
        RememberHelper.setLastSelectLightIds(Arrays.asList("1"));

        ScreenEditEffect fresh = open(SystemEventNames.KEY_SCREEN_ON);
        click(fresh, fresh.getString(R.string.save));
        // The premium offer replaces the content of fragmentContainer, and the rule count stays at
        // one.
        assertTrue(fresh.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof GoPremiumDialog);
        assertEquals(1, storedRules());

        // Editing the rule that is already stored does not raise the count, so the limit lets this
        // save through.
        ScreenEditEffect edit = open(SystemEventNames.KEY_LOW_BATTERY);
        ((SeekBar) edit.findViewById(R.id.sbBrightness)).setProgress(30);
        click(edit, edit.getString(R.string.save));
        next(edit, ScreenMain.class);
        assertEquals(1, storedRules());
        // A one-element array lets the callback lambda write the result, because the lambda cannot
        // assign a local variable.
        int[] bri = {-1};
        DatabaseInitializer.getEventItem(
                HueNotificationDb.getAppDatabase(RuntimeEnvironment.getApplication()), SystemEventNames.KEY_LOW_BATTERY,
                item -> bri[0] = item.getEffect().getBriPercent());
        // getEventItem delivers the rule through a callback, so the test polls rather than
        // asserting at once.
        until(() -> bri[0] == 30, "the edited rule stored");
    }

    @Test
    public void savingARuleWithNoRoomOrLightAsksForOne() throws Exception {
        ScreenEditEffect edit = open(SystemEventNames.KEY_SCREEN_ON);
        click(edit, edit.getString(R.string.save));
        assertNotNull(edit.getFragmentManager().findFragmentByTag(NoLightsDialog.TAG));
        // NoLightsDialog stops the save before anything is stored.
        assertEquals(0, storedRules());
        click(edit, edit.getString(R.string.ok));
        assertEquals(ScreenSelectRoom.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    private static EventItem rule(String key) {
        // In the effect, 80 is the brightness and 2 the count, as RuleListTest reads them back;
        // the last list puts the rule on id "1".
        return new EventItem(key, new AppEffect(Color.BLUE, 80, "Alert", 2), 1000L, new ArrayList<>(), Arrays.asList("1"));
    }

    private static ScreenEditEffect open(String eventKey) throws Exception {
        ScreenEditEffect edit = Robolectric.buildActivity(ScreenEditEffect.class, new Intent(RuntimeEnvironment.getApplication(),
                ScreenEditEffect.class).putExtra("eventName", eventKey)).setup().get();
        // Settles before the screen is returned, so callers act on a screen that has finished its
        // setup.
        settle();
        return edit;
    }
}
