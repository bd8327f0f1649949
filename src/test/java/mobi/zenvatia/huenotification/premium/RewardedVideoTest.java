/*
 * Checks that rewarded videos unlock extra rules, once from the main screen's list and once from
 * the edit screen's save prompt. Each test stores one rule first, so no free slot is left. It then
 * reads the unlock count kept by RememberHelper after each watched video. reset() runs after every
 * test so that one test's stored rules and counts do not carry into the next.
 */
package mobi.zenvatia.huenotification.premium;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import java.util.Collections;
import mobi.zenvatia.huenotification.data.systemEvents.SystemEventNames;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.SelectAppModeDialog;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @After
    public void tearDown() {
        reset();
    }

    @Test
    public void eachWatchedVideoRunUnlocksOneMoreRuleAndEachUnlockCostsOneMoreVideo() {
        storeRules(1);
        ScreenMain main = startMain();
        RecyclerView rules = main.findViewById(R.id.rvListNotifications);
        assertNotNull(find(main, main.getString(R.string.unlock_more_rule)));

        tap(main, main.getString(R.string.unlock_more_rule));           // no free slot: the premium prompt
        tap(main, main.getString(R.string.watch_video));
        assertEquals(1, RememberHelper.getNotificationUnlockNumber());
        assertNull(find(main, main.getString(R.string.unlock_more_rule)));
        assertEquals("the new add row and the stored rule", 2, rules.getAdapter().getItemCount());
        assertNotNull(main.getFragmentManager().findFragmentByTag(SelectAppModeDialog.class.getSimpleName()));

        // The second unlock needs two videos. The first watch leaves the count at 1, and the
        // prompt shows the watch_more_video_to_unlock text with 1 remaining; the empty string
        // fills its second format argument.
        tap(main, main.getString(R.string.go_premium));
        tap(main, main.getString(R.string.watch_video));                // 1 of the 2 videos now needed
        assertEquals(1, RememberHelper.getNotificationUnlockNumber());
        assertNotNull(find(main, main.getString(R.string.watch_more_video_to_unlock, 1, "")));
        tap(main, main.getString(R.string.watch_video));
        assertEquals(2, RememberHelper.getNotificationUnlockNumber());
    }

    @Test
    public void aVideoWatchedFromTheEditScreensPromptSavesTheNewRule() {
        storeRules(1);
        startMain();
        RememberHelper.setLastSelectLightIds(Collections.singletonList("1"));
        Intent add = new Intent(RuntimeEnvironment.getApplication(), ScreenEditEffect.class)
                .putExtra(ScreenEditEffect.KEY_EVENT_NAME, SystemEventNames.KEY_SCREEN_ON);
        // setup() takes the activity through create, start and resume. idle() follows it and the
        // save click, so the screen's posted work has settled before the next check.
        ScreenEditEffect edit = Robolectric.buildActivity(ScreenEditEffect.class, add).setup().get();
        idle();
        edit.findViewById(R.id.btnSave).performClick();                 // no free slot: the premium prompt
        idle();
        // Until a video is watched, the save starts no activity. Only after the watch does the
        // edit screen hand over to ScreenMain, which shows that the unlock also completes the
        // pending save.
        assertNull(shadowOf(edit).getNextStartedActivity());
        tap(edit, edit.getString(R.string.watch_video));

        assertEquals(1, RememberHelper.getNotificationUnlockNumber());
        assertEquals("saved, back to the rules", ScreenMain.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
