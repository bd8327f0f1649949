/*
 * Credits referral invites from deep links through the Firebase Realtime Database. handleDeepLink
 * reads the invitedby query parameter and loads this device's reward_referrals node, keyed by its
 * unique id. Once that single read returns, applyInvitation checks that the device has no inviter
 * yet and did not invite itself. A valid invite raises the inviter's invite count in a transaction
 * and then records the inviter on this device's node. The record that was read is kept in a field,
 * so the save step updates that same object.
 */
package mobi.zenvatia.huenotification.managers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.firebase_analytics.dynamics_link.RewardReferral;
import mobi.zenvatia.huenotification.utils.DeviceUtils;

public class RewardReferralHandler {
  /**
   * Child key under each user's node that holds the referral record; RewardReferralVerifier uses
   * it too.
   */
  public static final String KEY_REWARD_REFERRALS = "reward_referrals";
  public static final String KEY_INVITED_BY = "invitedBy";
  private RewardReferral referral;
  private Context context;

  public RewardReferralHandler(Context context) {
    this.context = context;
  }

  public void handleDeepLink(Uri uri) {
    String invitedBy = uri.getQueryParameter("invitedby");
    // A link with no inviter causes no database read.
    if (TextUtils.isEmpty(invitedBy)) {
      return;
    }

    String id = DeviceUtils.getDeviceUniqueId(context);
    DatabaseReference reference = getReferralReference(id);
    if (reference != null) {
      reference.addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          // Null when this device has no record yet; saveInvitedBy then creates one.
          referral = dataSnapshot.getValue(RewardReferral.class);
          applyInvitation(invitedBy);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
      });
    }
  }

  private void applyInvitation(String invitedBy) {
    // Both checks keep credit to one per device: a device that already has an inviter is not
    // counted again, and a device cannot count as its own inviter.
    if (!hasInvitedBy(referral) && !DeviceUtils.getDeviceUniqueId(context).equals(invitedBy)) {
      //valid invitation
      if(!TextUtils.isEmpty(invitedBy)) {
        // rewardInviter only starts the transaction and returns, so saveInvitedBy writes this
        // device's record without waiting for the count to commit.
        rewardInviter(invitedBy);
        saveInvitedBy(invitedBy);
      }
    }

    return;
  }

  private void saveInvitedBy(String invitedBy) {
    if (referral == null) {
      referral = new RewardReferral();
    }
    referral.setInvitedBy(invitedBy);
    DatabaseReference reference = getReferralReference(DeviceUtils.getDeviceUniqueId(context));
    if(reference != null) {
      reference.setValue(referral);
    }
  }


  private void rewardInviter(String invitedBy) {
    if (TextUtils.isEmpty(invitedBy)) {
      throw new IllegalArgumentException("Invalid id");
    }

    DatabaseReference reference;
    try {
      // child() throws DatabaseException for a path containing characters the database forbids, so
      // such an inviter id is dropped here.
      reference = getReferralReference(invitedBy);
    } catch (DatabaseException e) {
      return;
    }
    reference.runTransaction(new Transaction.Handler() {
      @Override
      public Transaction.Result doTransaction(MutableData currentData) {
        RewardReferral invitor = currentData.getValue(RewardReferral.class);
        if(invitor == null) {
          invitor = new RewardReferral();
        }
        invitor.setNumOfInvited(invitor.getNumOfInvited() + 1);
        currentData.setValue(invitor);
        return Transaction.success(currentData);
      }

      @Override
      public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

      }
    });
  }

  private static boolean hasInvitedBy(RewardReferral referral) {
    return referral != null && !TextUtils.isEmpty(referral.getInvitedBy());
  }


  private DatabaseReference getReferralReference(String invitedBy) {
    final DatabaseReference userDb = FirebaseDbConstance.getUserDb();
    // Path is <id>/reward_referrals under the user database node; when that node is null, null is
    // returned.
    return userDb != null ? userDb.child(invitedBy).child(KEY_REWARD_REFERRALS) : userDb;
  }
}
