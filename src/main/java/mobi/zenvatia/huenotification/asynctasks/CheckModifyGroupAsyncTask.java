/*
 * On a background thread, checks the room groups that are stored against the rooms the bridge
 * reports now. It first prunes the remembered last-selected room ids against the current room map.
 * Then, for each stored notify item whose group ids name a room that is missing from the map, it
 * replaces the ids with the filtered list and saves the item. The task returns KEY_GROUP_MODIFIED
 * when at least one item was changed and KEY_NO_GROUP_MODIFIED otherwise. onPostExecute calls the
 * callback only in the modified case.
 */
package mobi.zenvatia.huenotification.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class CheckModifyGroupAsyncTask extends AsyncTask<Void, Void, Integer>
{
    /**
     * Note the values: 1 means nothing changed and 0 means some item was rewritten.
     */
    public static final int KEY_NO_GROUP_MODIFIED = 1;
    public static final int KEY_GROUP_MODIFIED = 0;
    /**
     * Held weakly so the running task does not keep the context alive; it may be null by the time
     * doInBackground reads it.
     */
    private WeakReference<Context> contextRef;
    private Callback callback;

    public CheckModifyGroupAsyncTask(Context context, Callback callback)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids)
    {
        Bridge bridge = BridgeSingleton.getInstance();
        // Without a bridge there is no room list to compare against, so the task reports no
        // modification and touches no stored data.
        if (bridge == null)
        {
            return KEY_NO_GROUP_MODIFIED;
        }

        Map<String, Group> allRoomGroupMap = HueHelper.getAllRoomMap(bridge);
        // This guard matters: with an empty map, containsKey fails for every id, so every stored
        // item would look as if all its rooms were gone and would be rewritten.
        if (allRoomGroupMap == null || allRoomGroupMap.isEmpty())
        {
            return KEY_NO_GROUP_MODIFIED;
        }
        boolean hasModify = false;
        Context context = contextRef.get();
        //remove all last select group not exists in map
        pruneLastSelectedRooms(allRoomGroupMap);

        final HueNotificationDb db = HueNotificationDb.getAppDatabase(context);
        // Stored items are checked only while the context is still alive; the prune above has
        // already run either way.
        if (context != null)
        {
            List<NotifyEventItem> allNotifyEventItems = DatabaseInitializer.getNotifyItem(db);
            if (allNotifyEventItems != null)
            {
                for (NotifyEventItem eventItem : allNotifyEventItems)
                {
                    List<String> groupIds = eventItem.getGroupIds();
                    // Example: an item with ids ["1","4"] against map keys {"1","2"} has "4"
                    // missing, so it is rewritten and hasModify becomes true.
                    if (hasMissingGroup(groupIds, allRoomGroupMap))
                    {
                        hasModify = true;
                        //filter out groupids not exists
                        List<String> newGroupIds = HueManager.removeNotExistsGroupId(groupIds, allRoomGroupMap);
                        eventItem.setGroupIds(newGroupIds);
                        DatabaseInitializer.saveNotifyItemAsync(db, eventItem);
                    }
                }
            }
        }

        return hasModify ? KEY_GROUP_MODIFIED : KEY_NO_GROUP_MODIFIED;
    }

    /**
     * removes the remembered last selected rooms that are no longer in the map
     */
    private void pruneLastSelectedRooms(@Nonnull Map<String, Group> allRoomGroupMap)
    {
        //filter out groupids not exists
        List<String> notExistsGroupIds =
                HueManager.removeNotExistsGroupId(RememberHelper.getLastSelectedRoomIds(), allRoomGroupMap);
        RememberHelper.setLastSelectRoomIds(notExistsGroupIds);

    }

    @Override
    protected void onPostExecute(Integer integer)
    {
        super.onPostExecute(integer);
        // The null check must come first, because comparing the Integer to an int constant unboxes
        // it.
        if (callback != null
                && integer != null
                && integer == KEY_GROUP_MODIFIED)
        {
            callback.onGroupModified();
        }
    }

    /**
     * check is group map has removed some group
     */
    private boolean hasMissingGroup(List<String> inputGroupIds, Map<String, Group> allRoomMap)
    {
        // A null or empty id list, or a null map, counts as nothing missing, so such items are
        // left untouched.
        if (inputGroupIds == null
                || inputGroupIds.isEmpty()
                || allRoomMap == null)
        {
            return false;
        }

        // Returns at the first id that is absent from the map; the later ids are not checked.
        for (String groupId : inputGroupIds)
        {
            if (!allRoomMap.containsKey(groupId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked on the main thread from onPostExecute, and only when at least one stored item was
     * changed.
     */
    public interface Callback
    {
        void onGroupModified();
    }
}
