/*
 * Runs an AsyncTask whose background step produces an empty event list. On the main thread it
 * hands the callback a newly created empty list.
 */
package mobi.zenvatia.huenotification.asynctasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.data.models.EventItem;

public class LoadEventsAsyncTask extends AsyncTask<Void, Void, List<EventItem>>
{
    private final Callback callback;

    public LoadEventsAsyncTask(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    protected List<EventItem> doInBackground(Void... voids)
    {
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(List<EventItem> eventItems)
    {
        super.onPostExecute(eventItems);
        // The callback is optional; when it is null, the task completes with no effect.
        if (callback != null)
        {
            callback.finish(new ArrayList<>());
        }
    }

    public interface Callback
    {
        void finish(List<EventItem> eventItems);
    }
}
