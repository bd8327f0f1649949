// Stand-in for AdMob's InterstitialAd: loadAd "loads" at once (onAdLoaded posted on the main looper,
// isLoaded() true after it); show() on a loaded ad closes it again through onAdClosed (posted);
// nothing is fetched or drawn; written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                AdListener l = listener;
                if (l != null) {
                    l.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l != null) {
                    l.onAdClosed();
                }
            }
        });
    }
}
