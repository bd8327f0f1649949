/*
 * Extends the notification list with two action rows, add-more and unlock, and gives every rule
 * row a menu-button listener. Item classes map to four view types, and both action types reuse
 * AddMoreViewHolder with different layouts and listeners. Binding goes through the base
 * onBindViewHolder, which skips action rows. This class then rewrites the effect label and adds a
 * line counting the selected groups and lights.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.AppEffect;
import mobi.zenvatia.huenotification.data.models.AppItem;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.AddNewItem;
import mobi.zenvatia.huenotification.data.objs.NotifyEventItem;
import mobi.zenvatia.huenotification.data.objs.UnlockMoreItem;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class NotifyAdapter extends BaseNotifyItemAdapter {
    public static final int TYPE_ADD_MORE = 3;
    public static final int TYPE_UNLOCK = 4;
    private View.OnClickListener mOnMoreClickListener;
    private View.OnClickListener unlockListener;
    private final View.OnClickListener addMoreListener;

    public NotifyAdapter(PackageManager manager, List<NotifyEventItem> list
            ,
                         View.OnClickListener onItemClickListener,
                         View.OnClickListener onMoreClickListener,
                         View.OnClickListener addMoreListener,
                         View.OnClickListener unlockListener) {
        super(manager, list, onItemClickListener);
        mOnMoreClickListener = onMoreClickListener;
        this.addMoreListener = addMoreListener;
        this.unlockListener = unlockListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case TYPE_APP:
                v = li.inflate(R.layout.item_notification, parent, false);
                // Unlike the base adapter, rule rows here get the menu-button listener.
                return new NotificationViewHolder(v, mOnItemClickListener, mOnMoreClickListener);
            case TYPE_EVENT:
                v = li.inflate(R.layout.item_event_notification, parent, false);
                return new EventNotificationViewHolder(v, mOnItemClickListener, mOnMoreClickListener);
            case TYPE_ADD_MORE:
                v = li.inflate(R.layout.item_add_more, parent, false);
                return new AddMoreViewHolder(v, addMoreListener);
            case TYPE_UNLOCK:
                v = li.inflate(R.layout.item_unlock, parent, false);
                return new AddMoreViewHolder(v, unlockListener);
            default:
                throw new IllegalArgumentException("Not support for this type");
        }
    }

    @Override
    public int getItemCount() {
        return mNotifyList != null ? mNotifyList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list defers to the base method, which returns TYPE_APP.
        if (mNotifyList == null) {
            return super.getItemViewType(position);
        }
        // An item of none of these four classes, or a null item, still gets TYPE_APP from the base
        // method.
        NotifyEventItem item = mNotifyList.get(position);
        if (item instanceof EventItem) {
            return TYPE_EVENT;
        } else if (item instanceof AppItem) {
            return TYPE_APP;
        } else if (item instanceof AddNewItem) {
            return TYPE_ADD_MORE;
        } else if (item instanceof UnlockMoreItem) {
            return TYPE_UNLOCK;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected void onBindNotifyInfo(BaseNotifyViewHolder holder, NotifyEventItem notifyItem, int position) {
        // The base call must run first because bindEffect replaces the effect name it just set.
        // The group and light line is written only when the item has an effect.
        super.onBindNotifyInfo(holder, notifyItem, position);
        if (notifyItem != null) {
            AppEffect effect = notifyItem.getEffect();
            if (effect != null) {
                bindEffect(effect, holder);
                bindGroupLightInfo(notifyItem, holder.mDeviceSelectedInfoTv);
            }
        }
    }

    private void bindEffect(AppEffect effect, BaseNotifyViewHolder holder) {
        if (effect != null && holder != null) {
            int blinkCount = effect.getBlinkCount();
            String effectName = effect.getEffectMode();
            // Appends the blink count when it is positive: a mode named Pulse with count 3 shows
            // "Pulse 3", and with count 0 just "Pulse".
            String str = blinkCount > 0 ? String.format(Locale.ENGLISH, "%s %d", effectName, blinkCount) : effectName;
            holder.mEffectNameTv.setText(str);
        }
    }

    /**
     * Writes a two-count summary to the device line, and returns silently if the view or its
     * context is missing.
     */
    private void bindGroupLightInfo(NotifyEventItem notifyEventItem, TextView textView) {
        if (textView == null) {
            return;
        }

        Context context = textView.getContext();
        if (context == null) {
            return;
        }
        List<String> groupIds = notifyEventItem.getGroupIds();

        List<String> lightIds = notifyEventItem.getLightsIds();

        // lightSize holds the count of selected group ids, shown after the room label; it is zero
        // when that list is null.
        int lightSize = groupIds == null ? 0 : groupIds.size();

        // roomSize is shown after the lights label; it is zero when lightIds is null, and
        // otherwise depends on the current BridgeSingleton instance.
        int roomSize;

        // Count only the lights that are not part of any selected group
        roomSize = lightIds == null ? 0 : HueHelper.getNotInGroupLightIds(lightIds, groupIds, BridgeSingleton.getInstance()).size();
        // For example, 2 group ids and a helper result of 1 light give "<room> : 2 - <lights> :
        // 1", with both labels from string resources; Locale.ENGLISH keeps the digits ASCII.
        String info = String.format(Locale.ENGLISH, "%s : %d - %s : %d"
                ,context.getString(R.string.room)
                , lightSize
                ,context.getString(R.string.lights)
                , roomSize);



        textView.setText(info);
    }
}
