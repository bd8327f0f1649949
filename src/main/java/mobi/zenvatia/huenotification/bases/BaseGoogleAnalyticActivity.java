/*
 * Sends a Google Analytics screen view on each resume, using the subclass's getScreenName and the
 * tracker held by MainApplication. Screen views are sent only when that tracker exists and the
 * global_tracker XML resource's ga_trackingId string doesn't still hold the placeholder text.
 * Events check only the tracker.
 */
package mobi.zenvatia.huenotification.bases;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

import mobi.zenvatia.huenotification.MainApplication;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.push_notification.bases.BaseActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseGoogleAnalyticActivity extends BaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        sendScreenName(getScreenName());
    }

    protected Tracker getTracker() {
        Application app = getApplication();
        // Any other Application type yields null, which turns every send into a no-op.
        if (app instanceof MainApplication) {
            return ((MainApplication) app).getDefaultTracker();
        }
        return null;
    }

    /**
     * Walks the XML events. idFound is recomputed at each start tag, so it stays true only for the
     * text right after the ga_trackingId string tag. The resource is re-parsed on every screen
     * view, and a file with no such string counts as valid.
     */
    private boolean hasValidTrackingId() {
        XmlResourceParser parser = getResources().getXml(R.xml.global_tracker);
        boolean idFound = false;
        try {
            int next;

            next = parser.getEventType();

            // Do not send hits unless the Google Analytics tracker is configured
            while (XmlPullParser.END_DOCUMENT != next) {
                if (next == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String id = parser.getAttributeValue(null, "name");
                    idFound = "string".equals(name) && "ga_trackingId".equals(id);
                }

                // A placeholder in that text rejects tracking. So does any parse or IO error
                // below.
                if (parser.getEventType() == XmlPullParser.TEXT && idFound && parser.getText().contains("REPLACE_ME")) {
                    return false;
                }
                parser.next();
                next = parser.getEventType();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on the early return too, so the parser is always closed.
            parser.close();
        }

        return true;
    }

    protected abstract String getScreenName();

    public void sendScreenName(String screenName) {
        Tracker tracker = getTracker();
        if (tracker != null && hasValidTrackingId()) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    protected void sendEventAction(String category, String action) {
        // A missing category or action sends nothing rather than an incomplete event.
        if (category == null || action == null) {
            return;
        }

        Tracker tracker = getTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action).build());
        }
    }
}
