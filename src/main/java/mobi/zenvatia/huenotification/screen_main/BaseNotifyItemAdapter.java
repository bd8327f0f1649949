/*
 * Drives a RecyclerView of notification rules, where each row is either an app or a system event
 * with an effect summary. getItemViewType picks a type from the item's class, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then fills the shared effect
 * fields before the app- or event-specific name and icon. The list is shared by reference with the
 * caller through the constructor, setData and getMNotifyList.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.objs.SystemEvent;
import mobi.zenvatia.huenotification.managers.SystemEventManager;

public class BaseNotifyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_APP = 1;
    public static final int TYPE_EVENT = 2;
    /**
     * Held by reference, not copied; it may be null, which getItemCount and the position checks
     * treat as an empty list.
     */
    protected List<NotifyEventItem> mNotifyList;
    private PackageManager packageManager;
    protected View.OnClickListener mOnItemClickListener;

    public List<NotifyEventItem> getMNotifyList() {
        return mNotifyList;
    }

    public BaseNotifyItemAdapter(PackageManager packageManager, List<NotifyEventItem> list,
                                 View.OnClickListener onClickListener) {
        mNotifyList = list;
        this.packageManager = packageManager;
        this.mOnItemClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case TYPE_APP:
                v = li.inflate(R.layout.item_notification, parent, false);
                // The third argument is the menu-button listener, so null leaves that button
                // without a click handler in rows made here.
                return new NotificationViewHolder(v, mOnItemClickListener, null);
            case TYPE_EVENT:
                v = li.inflate(R.layout.item_event_notification, parent, false);
                return new EventNotificationViewHolder(v, mOnItemClickListener, null);
            default:
                // Any other view type is rejected; a subclass that adds types must override this
                // method as well.
                throw new IllegalArgumentException("Not support for this type");
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the holder as it was.
        if (!checkLegalPos(position)) {
            return;
        }
        NotifyEventItem notifyItem = mNotifyList.get(position);
        if (notifyItem == null) {
            return;
        }
        // Holders that are not a BaseNotifyViewHolder, such as action rows, get nothing bound.
        if (holder instanceof BaseNotifyViewHolder) {
            onBindNotifyInfo((BaseNotifyViewHolder)holder, notifyItem, position);
        }else {
            return;
        }

        // The casts depend on getItemViewType and onCreateViewHolder pairing AppItem with
        // NotificationViewHolder and EventItem with EventNotificationViewHolder.
        if (notifyItem instanceof AppItem) {
            bindAppItem((NotificationViewHolder)holder,(AppItem)notifyItem);
        } else if (notifyItem instanceof EventItem) {
            bindEventItem((EventNotificationViewHolder) holder, (EventItem) notifyItem);
        }
    }

    /**
     * Fills the views every row layout shares: the brightness percent, the color swatch and the
     * effect name, which are skipped when the item has no effect. The position is stored as the
     * tag of the container and the menu button even then, so a listener shared by all rows can
     * tell them apart.
     */
    protected void onBindNotifyInfo(BaseNotifyViewHolder holder, NotifyEventItem notifyItem, int position) {
        if (notifyItem != null) {
            AppEffect effect = notifyItem.getEffect();
            if (effect != null) {
                // Locale.US keeps the digits ASCII; for example, 75 is shown as "75", with no
                // percent sign.
                holder.mBrightnessTv.setText(String.format(Locale.US,"%d",effect.getBriPercent()));
                holder.mColorView.setBackgroundColor(effect.getColor());
                holder.mEffectNameTv.setText(effect.getEffectMode());
            }
        }
        holder.mContainerRl.setTag(position);
        holder.mMoreImv.setTag(position);
    }

    private void bindEventItem(EventNotificationViewHolder holder, EventItem eventItem) {
        // The event key resolves to a SystemEvent whose getName is used as a string resource id.
        SystemEvent event = SystemEventManager.getEvent(eventItem.getKey());
        Context context = holder.mAppNameTv.getContext();
        if (context == null) {
            return;
        }
        holder.mAppNameTv.setText(context.getString(event.getName()));
    }

    private void bindAppItem(NotificationViewHolder holder, AppItem app) {
        try {
            // If the package is not installed, the icon is cleared, but the name is still set.
            Drawable ic = packageManager.getApplicationIcon(app.getPackageName());
            holder.mIconImv.setImageDrawable(ic);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.mIconImv.setImageDrawable(null);
        }

        holder.mAppNameTv.setText(app.getAppName());
    }

    @Override
    public int getItemCount() {
        if (mNotifyList == null) {
            return 0;
        } else {
            return mNotifyList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Bad positions, null items and unknown item classes all fall back to TYPE_APP, so this
        // method only ever returns TYPE_APP or TYPE_EVENT.
        if (!checkLegalPos(position)) {
            return TYPE_APP;
        }
        NotifyEventItem item = mNotifyList.get(position);
        if (item == null) {
            return TYPE_APP;
        }else if(item instanceof AppItem){
            return TYPE_APP;
        }else if (item instanceof EventItem){
            return TYPE_EVENT;
        }

        return TYPE_APP;
    }

    /**
     * True only when the list exists and 0 <= position < size.
     */
    private boolean checkLegalPos(int position) {
        if (mNotifyList == null || position < 0 || position >= mNotifyList.size()) {
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of throwing for positions such as -1 or size.
     */
    public NotifyEventItem getAppItemAt(int position) {
        if (checkLegalPos(position)) {
            return   mNotifyList.get(position);
        }
        return null;
    }

    /**
     * Only replaces the list reference; the RecyclerView redraws only after the adapter is
     * notified of the change.
     */
    public void setData(List<NotifyEventItem> notifyList) {
        mNotifyList = notifyList;
    }
}
