/*
 * Holds one user's referral state as plain mutable fields behind getters and setters: how many
 * people were invited, who invited this user, and whether premium is unlocked, defaulting to 0, an
 * empty string and false.
 */
package mobi.zenvatia.huenotification.firebase_analytics.dynamics_link;

public class RewardReferral {
  private int numOfInvited = 0;
  private String invitedBy = "";
  private boolean unlockPremium;

  public void setInvitedBy(String invitedBy) {
    this.invitedBy = invitedBy;
  }

  public void setNumOfInvited(int numOfInvited) {
    this.numOfInvited = numOfInvited;
  }

  public void setUnlockPremium(boolean unlockPremium) {
    this.unlockPremium = unlockPremium;
  }

  public int getNumOfInvited() {
    return numOfInvited;
  }

  public String getInvitedBy() {
    return invitedBy;
  }

  public boolean isUnlockPremium() {
    return unlockPremium;
  }
}
