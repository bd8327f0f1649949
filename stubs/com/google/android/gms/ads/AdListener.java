// Stand-in for AdMob's AdListener: the two callbacks an interstitial gives the app; written from the app's calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
