/*
 * Checks ScreenMain's rule list with one app rule and one event rule saved under a single unlock.
 * Position 0 holds an UnlockMoreItem, followed by the rules; the one built with 2000L sorts ahead
 * of the one built with 1000L. From the row menu, edit opens ScreenEditEffect filled with the Chat
 * rule's count of 4, brightness of 60 and name. Delete removes the event rule, after which
 * position 0 becomes an AddNewItem and only Chat stays stored.
 */
package mobi.zenvatia.huenotification.screen_main;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.AddNewItem;
import mobi.zenvatia.huenotification.data.objs.UnlockMoreItem;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")     // room for three rows
public class RuleListTest {

    @After
    public void closeDb() {
        HueNotificationDb.destroyInstance();
    }

    @Test
    public void listsRulesNewestFirstAndTheRowMenuEditsOrDeletesThem() throws Exception {
        installApp("com.example.chat", "Chat");
        RememberHelper.setNotificationUnlock(1);      // one video watched: two rules fit
        save(new AppItem("com.example.chat", "Chat", new AppEffect(Color.RED, 60, "Blink", 4), 1000L,
                new ArrayList<>(), Arrays.asList("1")));
        save(new EventItem(SystemEventNames.KEY_SCREEN_OFF, new AppEffect(Color.GREEN, 40, "Still", 0), 2000L,
                new ArrayList<>(), Arrays.asList("2")));

        ScreenMain main = Robolectric.buildActivity(ScreenMain.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rvListNotifications);
        NotifyAdapter adapter = (NotifyAdapter) rows.getAdapter();
        // Three children means the header row plus both rules.
        until(() -> rows.getChildCount() == 3, "both rules listed");
        // Both allowed slots are used, so the header offers more unlocks rather than a new rule.
        assertTrue(adapter.getAppItemAt(0) instanceof UnlockMoreItem);
        assertEquals(main.getString(R.string.event_screen_off), nameOnRow(rows, 1));    // the newer rule first
        assertEquals("Chat", nameOnRow(rows, 2));

        // Row 2 is the Chat rule, the older of the two.
        rows.getChildAt(2).findViewById(R.id.imvMore).performClick();
        settle();
        click(main, main.getString(R.string.edit));
        ScreenEditEffect edit = next(main, ScreenEditEffect.class);
        // The edit screen fills in the rule after it opens, so the test waits for the count text
        // before reading the other fields.
        until(() -> "4".contentEquals(((TextView) edit.findViewById(R.id.tvCount)).getText()), "the rule filled in");
        assertEquals(60, ((SeekBar) edit.findViewById(R.id.sbBrightness)).getProgress());
        assertEquals("Chat", ((TextView) edit.findViewById(R.id.tvName)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.imvMore).performClick();
        settle();
        click(main, main.getString(R.string.delete));
        // With one rule gone, one of the two slots is free again, and the header switches to
        // AddNewItem.
        until(() -> adapter.getItemCount() == 2 && adapter.getAppItemAt(0) instanceof AddNewItem, "the event rule gone, a free slot shown");
        assertEquals("Chat", ((AppItem) adapter.getAppItemAt(1)).getAppName());
        // The deletion reaches the database as well as the adapter.
        assertEquals(1, storedRules());
    }

    private static String nameOnRow(RecyclerView rows, int position) {
        // Reads rows by child index, which matches adapter positions only while every row is laid
        // out on screen at once.
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tvName)).getText().toString();
    }
}
