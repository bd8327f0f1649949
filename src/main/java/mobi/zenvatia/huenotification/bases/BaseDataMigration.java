/*
 * Abstract base activity that shows stored notify items in a RecyclerView and lets the user reset
 * all stored data. configRcv installs the adapter supplied by getNotifyAdapter. queryNotifyItems
 * then loads the items from the database, sorts them with DateTimeCompare, pushes them into that
 * adapter and calls onQueryComplete. A reset first asks for confirmation in an InformDialog.
 * Confirming calls showDeleteUI and deletes all items, then calls hideDeleteUI and either
 * onDeleteDataComplete or onDeleteDataFailed. configRcv should run before queryNotifyItems;
 * otherwise the results stay only in mNotifyList.
 */
package mobi.zenvatia.huenotification.bases;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.helpers.DateTimeCompare;
import mobi.zenvatia.huenotification.screen_main.BaseNotifyItemAdapter;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;

public abstract class BaseDataMigration extends BaseFindBridgeNotify
{
    /**
     * Created once, then cleared and refilled on later queries, so the adapter keeps the same list
     * instance.
     */
    protected List<NotifyEventItem> mNotifyList;
    protected InformDialog mInformDialog;
    private RecyclerView recyclerView;
    private BaseNotifyItemAdapter notifyAdapter;

    protected void hideInformDialog()
    {
        // The dialog is dismissed only if it is showing, but the reference is dropped in every
        // case.
        if (mInformDialog != null
                && mInformDialog.isVisible())
        {
            mInformDialog.dismiss();
        }
        mInformDialog = null;
    }

    protected void onCancelMigration()
    {
        // Any earlier dialog is dismissed first, so only one confirmation is tracked at a time.
        hideInformDialog();
        // The positive button starts the delete-all flow; the negative button's handler does
        // nothing.
        mInformDialog = InformDialog.newInstance(
                getString(R.string.confirmation),
                getString(R.string.data_migrate_reset),
                getString(R.string.ok),
                view -> startServiceIfRunning(),
                getString(R.string.cancel),
                view ->
                {

                });
        mInformDialog.show(getFragmentManager(), InformDialog.TAG);
    }

    protected void queryNotifyItems()
    {
        DatabaseInitializer.getNotifyItem(HueNotificationDb.getAppDatabase(this),
                datas ->
        {
            // Copied into an ArrayList so the items can be added to the shared list below.
            List<NotifyEventItem> notifyEventItems = new ArrayList<>(Arrays.asList(datas));


            if (mNotifyList == null)
            {
                mNotifyList = new ArrayList<>();
            }
            else
            {
                mNotifyList.clear();
            }

            mNotifyList.addAll(notifyEventItems);
            // Sorting happens after the refill, so the adapter always sees the items in
            // DateTimeCompare order.
            Collections.sort(mNotifyList, new DateTimeCompare());

            if (notifyAdapter != null)
            {
                notifyAdapter.setData(mNotifyList);
                notifyAdapter.notifyDataSetChanged();
            }
            // Called whether or not an adapter is attached.
            onQueryComplete();
        });
    }

    protected void configRcv(RecyclerView rcvNotify)
    {
        this.recyclerView = rcvNotify;
        if (recyclerView != null)
        {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Each call asks the subclass for an adapter and attaches it, replacing the previous
            // one.
            notifyAdapter = getNotifyAdapter();
            recyclerView.setAdapter(notifyAdapter);
        }
    }

    // Deletes all stored items and reports the result to the subclass.
    private void startServiceIfRunning()
    {
        // The delete UI is shown before the delete starts; both outcomes hide it before calling
        // the subclass hook.
        showDeleteUI();
        DatabaseInitializer.deleteAllItem(HueNotificationDb.getAppDatabase(this), new DatabaseInitializer.OnDeleteComplete()
        {
            @Override
            public void onComplete()
            {
                BaseDataMigration.this.hideDeleteUI();
                BaseDataMigration.this.onDeleteDataComplete();
            }

            @Override
            public void onFailed()
            {
                BaseDataMigration.this.hideDeleteUI();
                BaseDataMigration.this.onDeleteDataFailed();
            }
        });
    }

    protected abstract BaseNotifyItemAdapter getNotifyAdapter();

    protected abstract void showDeleteUI();

    protected abstract void hideDeleteUI();

    protected abstract void onDeleteDataComplete();

    protected abstract void onDeleteDataFailed();

    protected abstract void onQueryComplete();
}
