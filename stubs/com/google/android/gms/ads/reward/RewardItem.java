// Stand-in for AdMob's RewardItem: the reward a shown rewarded video grants (the app uses the type only); written from the app's calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
