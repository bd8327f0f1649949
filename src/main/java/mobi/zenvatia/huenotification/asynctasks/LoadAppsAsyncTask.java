/*
 * Builds the list of launchable apps on the device and hands it to a listener, together with the
 * package names of the app items stored in the database. It queries activities that match MAIN and
 * LAUNCHER, skips this app's own package, and wraps each match in an AppInfo with its label. It
 * then asks the database for all app items asynchronously. Inside that callback it sorts the list
 * in the remembered sort order and calls the listener. The listener therefore runs from the
 * database callback, not from onPostExecute.
 */
package mobi.zenvatia.huenotification.asynctasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.objs.AppInfo;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.screen_select_application.ScreenSelectApplication;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class LoadAppsAsyncTask extends AsyncTask<Void, Void, Void>
{
    private WeakReference<Context> contextRef;
    private final OnLoad listener;

    public LoadAppsAsyncTask(Context context, OnLoad listener)
    {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        Context context = contextRef.get();
        // With no context or no listener there is nowhere to deliver results, so the package query
        // is skipped entirely.
        if (context == null || listener == null)
        {
            return null;
        }
        final PackageManager pm = context.getPackageManager();
        if (pm == null)
        {
            return null;
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // If the query returns null, the listener is never called, so callers should not wait on
        // it unconditionally.
        if (pkgAppsList != null)
        {
            final List<AppInfo> appInfos = new ArrayList<>();
            for (ResolveInfo resolveInfo : pkgAppsList)
            {
                String packageName = resolveInfo.activityInfo.packageName;
                // Excludes this app from its own list.
                if (context.getPackageName().equals(packageName))
                {
                    continue;
                }
                // One entry per resolved activity, so a package with two launcher activities
                // appears twice.
                AppInfo appInfo = new AppInfo(resolveInfo.loadLabel(pm).toString(), packageName);
                appInfos.add(appInfo);
            }

            final HueNotificationDb db = HueNotificationDb.getAppDatabase(context);
            DatabaseInitializer.queryAllAppAsync(db, appItems ->
            {
                List<String> blockAppPackages = new ArrayList<>();
                // With no stored items the listener still receives an empty list, not null.
                if (appItems != null && appItems.length > 0)
                {
                    for (AppItem appItem : appItems)
                    {
                        blockAppPackages.add(appItem.getPackageName());
                    }
                }

                // Sort the AppInfo:
                Collections.sort(appInfos, ScreenSelectApplication.generateComparator(RememberHelper.isSortAscending()));
                // appInfos and pm are captured from doInBackground; the sort direction is read
                // from RememberHelper when the callback runs.
                listener.finish(pm, appInfos, blockAppPackages);
            });

        }
        // Results go only through the listener; onPostExecute receives nothing.
        return null;
    }

    public interface OnLoad
    {
        void finish(PackageManager packageManager, List<AppInfo> apps, List<String> blockAppPackages);
    }
}
