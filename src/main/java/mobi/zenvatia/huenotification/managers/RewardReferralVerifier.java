/*
 * Checks this device's referral record in the Firebase Realtime Database and turns it into local
 * reward state and callbacks. verifyRewardReferral reads the reward_referrals node once, then
 * compares the stored invite count and unlock flag with what RememberHelper keeps on the device.
 * Depending on the result, it reports a premium unlock that was already granted, grants premium
 * and marks the record unlocked once there are enough invites, or reports how many more are
 * needed. Saving the handled invite count locally keeps the same count from being reported twice.
 */
package mobi.zenvatia.huenotification.managers;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import mobi.zenvatia.huenotification.firebase_analytics.FirebaseDbConstance;
import mobi.zenvatia.huenotification.firebase_analytics.dynamics_link.RewardReferral;
import mobi.zenvatia.huenotification.usescases.RewardUsecase;
import mobi.zenvatia.huenotification.utils.DeviceUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class RewardReferralVerifier {
  private Callback callback;
  private Context context;

  public interface Callback {
    void onReceivedReward(int numberOfReward);
    void onUnlockPremiumByReward();
    void onUnlockedPremiumByReward();
  }

  public RewardReferralVerifier(Context context, Callback callback) {
    this.callback = callback;
    this.context = context;
  }

  public void verifyRewardReferral() {
    fetchReferral((referral) -> {
      if (referral != null) {
        final int numOfInvited = referral.getNumOfInvited();
        // A record already flagged as unlocked that is not yet unlocked on this device only sets
        // the local flag and calls onUnlockedPremiumByReward.
        if (referral.isUnlockPremium() && !RememberHelper.unlockPremuimByReward()) {
          notifyPremiumUnlocked();
        } else if (RememberHelper.getInvitedUserNumber() < numOfInvited && !RememberHelper.unlockPremuimByReward()) {
          // The threshold comes from RewardUsecase; both branches save the new count before
          // calling back.
          if (RewardUsecase.enoughToUnlockPremium(numOfInvited)) {
            RememberHelper.setInvitedUserNumber(numOfInvited);
            grantPremiumByReward();
            // Writes back the fetched record with the unlock flag set, so later checks of this
            // record take the first branch.
            saveUnlockedReferral(referral);
          } else {
            RememberHelper.setInvitedUserNumber(numOfInvited);
            notifyRewardNeeded(numOfInvited);
          }
        }
      }
    });
  }

  private void saveUnlockedReferral(RewardReferral referral) {
    DatabaseReference reference = getReferralReference(DeviceUtils.getDeviceUniqueId(context));
    if(referral != null) {
      referral.setUnlockPremium(true);
    }
    reference.setValue(referral);
  }

  private void notifyRewardNeeded(int numOfInvited) {
    if(callback != null) {
      // Passes the number of rewards still needed, as computed by RewardUsecase, not the raw
      // invite count.
      callback.onReceivedReward(RewardUsecase.rewardNeedToUnlock(numOfInvited));
    }
  }

  private void grantPremiumByReward() {
    RememberHelper.setUnlockByReward(true);
    if(callback != null) {
      callback.onUnlockPremiumByReward();
    }
  }


  private void notifyPremiumUnlocked() {
    RememberHelper.setUnlockByReward(true);
    if(callback != null) {
      callback.onUnlockedPremiumByReward();
    }
  }


  private void fetchReferral(ReferralConsumer consumer) {
    // A null reference, or a read that is cancelled, means the consumer is never called.
    DatabaseReference reference = getReferralReference(DeviceUtils.getDeviceUniqueId(context));
    if (reference != null) {
      reference.addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          // A missing node gives a null referral, which verifyRewardReferral ignores.
          RewardReferral referral = dataSnapshot.getValue(RewardReferral.class);
          if(consumer != null) {
            consumer.accept(referral);
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
      });
    }

  }

  private DatabaseReference getReferralReference(String id) {
    final DatabaseReference userDb = FirebaseDbConstance.getUserDb();
    return userDb != null ? userDb.child(id).child(RewardReferralHandler.KEY_REWARD_REFERRALS) : userDb;
  }


  public interface ReferralConsumer {
    void accept(RewardReferral referral);
  }
}
