/*
 * Covers share-to-unlock: the invite link sent through the Facebook share dialog, the invite count
 * kept in Firebase Realtime Database under users/<device id>/reward_referrals, and deep links that
 * credit an inviter. The first test writes the count directly with setValue, then pauses and
 * resumes the screen so it reads the count again. The second test opens ScreenMain with invite
 * links and reads both devices' records back through single-value listeners.
 */
package mobi.zenvatia.huenotification.premium;

import static mobi.zenvatia.huenotification.UiSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Collections;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.firebase_analytics.dynamics_link.RewardReferral;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.screen_main.unlocked_premium.UnlockedPremiumFragment;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;
import mobi.zenvatia.huenotification.utils.DeviceUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShareToUnlockTest {

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Path of one device's referral record. Both tests write and read through it, so it has to
     * match the path the app itself uses.
     */
    private static DatabaseReference referrals(String deviceId) {
        return FirebaseDatabase.getInstance().getReference("users").child(deviceId).child("reward_referrals");
    }

    @Test
    public void theSharedInviteLinkCarriesTheIdAndThreeInvitesUnlockPremiumOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        grantNotificationAccess();
        ActivityController<ScreenMain> screen = Robolectric.buildActivity(ScreenMain.class).setup();
        ScreenMain main = screen.get();
        idle();
        String me = DeviceUtils.getDeviceUniqueId(main);

        tap(main, main.getString(R.string.share_to_unlock));            // Facebook's share dialog
        Intent share = shadowOf(main).getNextStartedActivity();
        // The shared link is nested. The share intent's METHOD_ARGS bundle holds params.link,
        // whose own link query parameter is a second URL; that URL's invitedby must equal this
        // device's id.
        String link = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link");
        assertEquals(me, Uri.parse(Uri.parse(link).getQueryParameter("link")).getQueryParameter("invitedby"));

        referrals(me).setValue(Collections.singletonMap("numOfInvited", 1));
        screen.pause().resume();
        idle();
        // With 1 of 3 invites counted, the screen asks for 2 more, with the plural suffix "s", and
        // shows the progress text with arguments 1 and 3.
        assertNotNull(find(main, main.getString(R.string.invite_more_user, 2, "s")));
        assertNotNull(find(main, main.getString(R.string.share_to_unlock_invite, 1, 3)));

        // Reaching 3 invites unlocks premium on the next resume, which swaps the Go Premium entry
        // for the unlocked fragment.
        referrals(me).setValue(Collections.singletonMap("numOfInvited", 3));
        screen.pause().resume();
        idle();
        assertTrue(PremiumUseCases.isUnlockPremium());
        assertNotNull(main.getFragmentManager().findFragmentByTag(UnlockedPremiumFragment.class.getSimpleName()));
        assertNull(find(main, main.getString(R.string.go_premium)));
        assertNotNull(find(main, main.getString(R.string.mission_complete)));
    }

    @Test
    public void aDeepLinkWithInvitedbyCountsOneInviteForTheInviterOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://huenotification.example.com/?invitedby=friend"));
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The app's link filter resolves this host's query URL to ScreenMain. The privacy URL from
        // resources resolves to no activity at all.
        assertEquals(ScreenMain.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
        assertNull("the site's other pages leave the app", pm.resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.privacy_url))), 0));
        Robolectric.buildActivity(ScreenMain.class, link).setup();
        idle();
        Robolectric.buildActivity(ScreenMain.class, link).setup();     // opened again: not counted again
        idle();
        String me = DeviceUtils.getDeviceUniqueId(RuntimeEnvironment.getApplication());
        // Opening with this device's own id as invitedby must add nothing to its count. The record
        // still keeps "friend" as its inviter, from the earlier link.
        Robolectric.buildActivity(ScreenMain.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://huenotification.example.com/?invitedby=" + me))).setup();
        idle();

        // The array slots let the lambdas store results. The listeners fire during the following
        // idle; if a read never returns, its slot stays null and the asserts fail with a
        // NullPointerException.
        RewardReferral[] read = new RewardReferral[2];
        referrals("friend").addListenerForSingleValueEvent(new Listener(r -> read[0] = r));
        referrals(me).addListenerForSingleValueEvent(new Listener(r -> read[1] = r));
        idle();
        assertEquals(1, read[0].getNumOfInvited());
        assertEquals("friend", read[1].getInvitedBy());
        assertEquals("no invite counted for oneself", 0, read[1].getNumOfInvited());
    }

    private static class Listener implements com.google.firebase.database.ValueEventListener {
        private final java.util.function.Consumer<RewardReferral> consumer;

        Listener(java.util.function.Consumer<RewardReferral> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
            // Maps the snapshot onto RewardReferral; a node that does not exist gives null.
            consumer.accept(snapshot.getValue(RewardReferral.class));
        }

        /**
         * Cancelled reads are ignored, so the matching slot stays null.
         */
        @Override
        public void onCancelled(com.google.firebase.database.DatabaseError error) {
        }
    }
}
