/*
 * Gives toolbar-based activities a back arrow whose tap runs onBackPressed; configToolbar does
 * nothing when passed a null toolbar.
 */
package mobi.zenvatia.huenotification.bases;

import android.support.v7.widget.Toolbar;

import mobi.zenvatia.huenotification.R;

public abstract class BaseToolbarActivity extends BaseGoogleAnalyticActivity {

    protected void configToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
            toolbar.setNavigationIcon(R.drawable.icon_back);
        }
    }
}
