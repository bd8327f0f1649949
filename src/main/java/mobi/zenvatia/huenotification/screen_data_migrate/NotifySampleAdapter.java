package mobi.zenvatia.huenotification.screen_data_migrate;

import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.screen_main.BaseNotifyItemAdapter;
import mobi.zenvatia.huenotification.screen_main.BaseNotifyViewHolder;

/**
 * Read-only list of the saved notifications shown while they are migrated. Rows are not clickable,
 * the more button is hidden, and so is the room and light line, which needs migrated data.
 */
public class NotifySampleAdapter extends BaseNotifyItemAdapter {

    public NotifySampleAdapter(PackageManager packageManager, List<NotifyEventItem> list) {
        super(packageManager, list, null);
    }

    @Override
    protected void onBindNotifyInfo(BaseNotifyViewHolder holder, NotifyEventItem notifyItem, int position) {
        super.onBindNotifyInfo(holder, notifyItem, position);
        holder.mMoreImv.setVisibility(View.GONE);
        holder.mDeviceSelectedInfoTv.setVisibility(View.GONE);
    }
}
