package mobi.zenvatia.huenotification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities of this app. The app is in the background while no
 * activity is started, which includes the time before the first activity ever starts.
 */
public class MyLifeCycleHandler implements Application.ActivityLifecycleCallbacks {
    // Written on the main thread only; volatile because push handling reads them from a worker.
    private volatile int started;
    private volatile int stopped;

    public boolean isInBackground() {
        return started <= stopped;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopped++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
