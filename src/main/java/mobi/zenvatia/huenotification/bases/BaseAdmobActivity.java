/*
 * Abstract base activity that adds three kinds of ads: a banner placed into a given container, an
 * interstitial that is shown once it loads, and a rewarded video. A rewarded video may be
 * requested before it has loaded and is then shown when it arrives. onCreate builds the shared
 * AdRequest and gets the rewarded video instance. Each onResume registers this activity as the
 * rewarded listener and resumes the ad, onPause pauses it, and onStop cancels any interstitial
 * show that is still pending. When premium is unlocked, the banner container is hidden and
 * interstitial loading is skipped, but closing is still reported. Subclasses can hook
 * onInterstitialAdClosed and opt in to destroying the video in onDestroy through destroyVideoAd.
 */
package mobi.zenvatia.huenotification.bases;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.usescases.PremiumUseCases;

public abstract class BaseAdmobActivity extends BaseToolbarActivity implements RewardedVideoAdListener
{
    public static final String TAG = "FUCK";
    /**
     * Zero seconds, so by default a loaded interstitial is posted for display with no delay.
     */
    public static final long KEY_LOAD_ADS_TIME = TimeUnit.SECONDS.toMillis(0);
    protected InterstitialAd mInterstitialAd;
    protected AdRequest mAdRequest;
    /**
     * Created lazily on the first interstitial load and set back to null by releaseInterstitialAd.
     */
    private Handler handler;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set when a rewarded video is requested before it has loaded; read and cleared in
     * onRewardedVideoAdLoaded.
     */
    private boolean showRewardedVideoWhenLoaded = false;
    private Runnable showInterstitialRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Premium status and load state are checked again at run time, because they may change
            // during the delay.
            if (PremiumUseCases.isUnlockPremium())
            {
                return;
            }
            if (mInterstitialAd != null
                    && mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run in onCreate: it creates mAdRequest and rewardedVideoAd, which the later load
        // and show methods depend on.
        startServiceIfRunning();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The listener is registered again on every resume, before the ad itself is resumed.
        registerRewardListener();
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.pause(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The rewarded ad is destroyed only when a subclass overrides destroyVideoAd to return
        // true; by default it is kept.
        if (rewardedVideoAd != null && destroyVideoAd())
        {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Drops any pending delayed show so that an interstitial does not pop up after the
        // activity has stopped.
        releaseInterstitialAd();
    }

    protected boolean destroyVideoAd()
    {
        return false;
    }

    private void startServiceIfRunning()
    {
        // Build the ad request and get the rewarded video ad instance.
        mAdRequest = new AdRequest.Builder().build();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    }

    private void registerRewardListener()
    {
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }
    }

    protected void loadAdView(ViewGroup rootAdView)
    {
        // With premium unlocked the container is hidden. Otherwise each call creates and adds
        // another AdView, so calling this twice adds two banners.
        if (rootAdView != null
                && PremiumUseCases.isUnlockPremium())
        {
            rootAdView.setVisibility(View.GONE);
        }
        else if (rootAdView != null
                && mAdRequest != null)
        {
            AdView adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdSize.SMART_BANNER);
            rootAdView.addView(adView);
            adView.loadAd(mAdRequest);
        }
    }

    protected void loadRewardedVideoAd()
    {
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID", mAdRequest);
        }
    }

    protected void loadInterstitialAd()
    {
        loadInterstitialAd(KEY_LOAD_ADS_TIME);
    }

    protected void loadInterstitialAd(final long delay)
    {
        // Under premium, closing is reported straight away so subclass code waiting for the ad to
        // close can continue.
        if (PremiumUseCases.isUnlockPremium())
        {
            onInterstitialAdClosed();
            return;
        }
        // Each call replaces any previous interstitial with a fresh instance.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(mAdRequest);
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                if (handler == null)
                {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The show is posted on the main looper after delay milliseconds; with the default
                // of 0 it runs on the next pass of the main loop.
                handler.postDelayed(showInterstitialRunnable, delay);
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // Pending posts are cancelled before the subclass hook runs.
                releaseInterstitialAd();
                onInterstitialAdClosed();
            }
        });
    }

    protected void releaseInterstitialAd()
    {
        if (handler != null)
        {
            // Passing null removes every pending callback and message on this handler, not just
            // the show runnable.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    protected void onInterstitialAdClosed()
    {
        //subclasses may override
    }

    protected void displayRewardedVideo()
    {
        if (rewardedVideoAd != null
                && rewardedVideoAd.isLoaded())
        {
            Toast.makeText(this, R.string.finish_watching_video_to_unlock, Toast.LENGTH_SHORT).show();
            rewardedVideoAd.show();
        }
        else if (rewardedVideoAd != null)
        {
            // Only the wish to show is remembered here; no load is started, so the video appears
            // only after a loadRewardedVideoAd call completes.
            showRewardedVideoWhenLoaded = true;
        }
    }

    /**************************************REWARDED VIDEO********************************************/
    @Override
    public void onRewardedVideoAdLoaded()
    {
        // When the flag is set the ad has just loaded, so displayRewardedVideo shows it; the flag
        // is then cleared either way.
        if (showRewardedVideoWhenLoaded)
        {
            displayRewardedVideo();
        }
        showRewardedVideoWhenLoaded = false;
        Log.d(TAG, "onRewardedVideoAdLoaded: ");
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
        Log.d(TAG, "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted()
    {
        Log.d(TAG, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
        Log.d(TAG, "onRewardedVideoAdClosed: ");
        // Starts loading the next video so a later request can be shown at once.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        Log.d(TAG, "onRewarded: ");
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
        Log.d(TAG, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad: ");
    }

    @Override
    public void onRewardedVideoCompleted()
    {
        Log.d(TAG, "onRewardedVideoCompleted: ");
    }
}
