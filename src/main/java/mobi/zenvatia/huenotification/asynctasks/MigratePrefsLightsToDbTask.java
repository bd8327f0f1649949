/*
 * Migrates light ids remembered in preferences into the notify items stored in the database. The
 * selected lights are resolved against the bridge into two lists: the ids of groups that contain
 * them, and those lights that belong to no group. Each stored item that has no groups receives the
 * group list, and each item that has no lights receives the ungrouped list. Every non-null item is
 * then saved. The Integer result drives onPostExecute: null means the migration did not happen and
 * the preference is kept, while 0 means it is finished. In that case the preference is cleared and
 * the callback is told.
 */
package mobi.zenvatia.huenotification.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.utils.RememberHelper;

/**
 * moves the light ids selected in shared preferences into the notify items in the database
 */
public class MigratePrefsLightsToDbTask extends AsyncTask<Void, Void, Integer>
{
    /**
     * Weak so the pending task does not hold the context; a collected context yields a null result
     * and the stored ids survive.
     */
    private WeakReference<Context> contextRef;
    private Callback callback;

    public MigratePrefsLightsToDbTask(Context context, Callback callback)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids)
    {
        Context context = contextRef.get();
        if (context == null)
        {
            return null;
        }
        List<String> lastSelecteLightIds = RememberHelper.getSelectedLightIdentify();
        if (lastSelecteLightIds == null
                || lastSelecteLightIds.isEmpty())
        {
            // Nothing to migrate still counts as done: returning 0 makes onPostExecute clear the
            // preference and report success.
            return 0;
        }
        final Bridge bridge = BridgeSingleton.getInstance();
        if (bridge == null)
        {
            // A null result makes onPostExecute skip clearing, so the stored light ids stay for a
            // later attempt.
            return null;
        }
        List<String> containLightGroupIds = findGroupIdsContainingLights(lastSelecteLightIds, bridge);
        List<String> ungroupedLightIds = filterUngroupedLights(lastSelecteLightIds, bridge);

        HueNotificationDb db = HueNotificationDb.getAppDatabase(context);
        List<NotifyEventItem> events = DatabaseInitializer.getNotifyItem(db);
        // Even with no stored items the task returns 0, so the preference is cleared although
        // nothing was written.
        if (events != null && !events.isEmpty())
        {
            for (NotifyEventItem eventItem : events)
            {
                if (eventItem == null)
                {
                    continue;
                }
                List<String> groupIds = eventItem.getGroupIds();
                // Only empty selections are filled; an item that already has groups keeps them,
                // and the same rule applies to lights below.
                if (containLightGroupIds != null
                        && !containLightGroupIds.isEmpty()
                        && (groupIds == null || groupIds.isEmpty()))
                {
                    eventItem.setGroupIds(containLightGroupIds);
                }
                List<String> lightIds = eventItem.getLightsIds();
                if (ungroupedLightIds != null
                        && !ungroupedLightIds.isEmpty()
                        && (lightIds == null || lightIds.isEmpty()))
                {
                    eventItem.setLightsIds(ungroupedLightIds);
                }

                //update item
                DatabaseInitializer.saveNotifyItemAsync(db, eventItem);
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer integer)
    {
        super.onPostExecute(integer);
        // Clearing waits until here, so a run that returned null leaves the preference in place.
        if (integer != null)
        {
            //clear last select light ids in prefs
            RememberHelper.clearSelectedLightIds();
            if (callback != null)
            {
                callback.onMigrateSuccess();
            }
        }
    }

    private List<String> filterUngroupedLights(List<String> inputLightIds, Bridge bridge)
    {
        List<String> ungroupedLights = new ArrayList<>();
        // Example: if the bridge reports ungrouped ["7","9"] and the input is ["3","7",null], the
        // loop skips the null and "3" and returns ["7"].
        List<String> bridgeUngroupedLightIds = HueManager.getUnGroupLightIds(bridge);
        if (bridgeUngroupedLightIds == null || bridgeUngroupedLightIds.isEmpty())
        {
            //no ungrouped lights on the bridge
            return ungroupedLights;
        }

        // Keeps the input order and any duplicate ids, since it only filters the input list.
        for (String selectedLightId : inputLightIds)
        {
            if (selectedLightId == null)
            {
                continue;
            }
            if (!bridgeUngroupedLightIds.contains(selectedLightId))
            {
                //this light belongs to a room
                continue;
            }
            ungroupedLights.add(selectedLightId);
        }
        return ungroupedLights;
    }

    private List<String> findGroupIdsContainingLights(List<String> inputLightIds, Bridge bridge)
    {
        List<String> relativeGroupId = new ArrayList<>();
        List<Group> containLightGroups = HueManager.getContainLightGroup(null, inputLightIds, bridge);
        if (containLightGroups == null || containLightGroups.isEmpty())
        {
            return relativeGroupId;
        }

        for (Group containLightGroup : containLightGroups)
        {
            // Null groups are skipped so getIdentifier is never called on them.
            if (containLightGroup == null)
            {
                continue;
            }
            relativeGroupId.add(containLightGroup.getIdentifier());
        }

        return relativeGroupId;
    }

    /**
     * Called on the main thread, after the preference has been cleared.
     */
    public interface Callback
    {
        void onMigrateSuccess();
    }


}
