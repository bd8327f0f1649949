/*
 * Sets up process-wide services once, when the application starts: crash reporting, file logging,
 * preferences storage, push handling, activity lifecycle tracking, Firebase, ads, a global
 * uncaught-exception handler, the Facebook SDK and Google Analytics. Static fields expose the
 * application context, the background state and a lazily built analytics tracker to the rest of
 * the app. The static helpers rely on fields that are only set inside onCreate.
 */
package mobi.zenvatia.huenotification;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.tumblr.remember.Remember;

import io.fabric.sdk.android.Fabric;

import mobi.zenvatia.huenotification.push_notification.receivers.OnePushNotificationReceivedHandler;

import timber.log.Timber;

public class MainApplication extends MultiDexApplication {
    /**
     * Null until onCreate runs, which is why getLogFolder checks it first.
     */
    public static Context sContext;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Assigned in onCreate, so isInBackground can only answer once that has happened.
     */
    private static MyLifeCycleHandler lifeCycleHandler;

    public static boolean isInBackground() {
        return lifeCycleHandler.isInBackground();
    }

    @Nullable
    public static String getLogFolder() {
        String logFolder;

        if (sContext == null) {
            return null;
        }

        // Environment.DIRECTORY_DOCUMENTS exists from KitKat on. Older devices use the root of the
        // app's external files directory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            logFolder = sContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else {
            logFolder = sContext.getExternalFilesDir(null).getAbsolutePath();
        }

        return logFolder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());
        Timber.plant(new FileLoggingTree());

        Stetho.initializeWithDefaults(this);

        sContext = getApplicationContext();

        Remember.init(getApplicationContext(), getPackageName());

        // With the in-focus display option set to None, pushes that arrive while the app is in the
        // foreground show no system notification and reach only the handler.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new OnePushNotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        lifeCycleHandler = new MyLifeCycleHandler();
        registerActivityLifecycleCallbacks(lifeCycleHandler);

        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, getString(R.string.ad_mod_app_id));

        // Thread.setDefaultUncaughtExceptionHandler replaces whatever default handler was
        // installed before this line.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        // The application id is set before sdkInitialize so that initialization uses this value.
        FacebookSdk.setApplicationId(getString(R.string.facebook_id));
        FacebookSdk.sdkInitialize(this);

        analytics = GoogleAnalytics.getInstance(this);
    }

    /**
     * Builds the tracker on first call and then reuses it. Synchronized so that concurrent first
     * calls create only one. It needs analytics from onCreate.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }
}
