// Stand-in for the Wear support library's WearableActivity: a plain Activity with the one member the
// app's watch screen calls; a Context that is (or wraps) one counts as the watch node in the
// Wearable stand-in; written from the app's calls.
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
    /** Called by the watch screen in onCreate; there is no ambient mode here, so it does nothing. */
    public final void setAmbientEnabled() {
    }
}
