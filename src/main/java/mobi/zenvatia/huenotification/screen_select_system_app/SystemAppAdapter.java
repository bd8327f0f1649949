/*
 * Turns the activity's events list into item_system_event rows. The adapter keeps the list
 * reference it was given, so the screen updates when that list is changed and a notify call
 * follows. Each bound row stores its position in a view tag that SystemEventViewHolder's click
 * listener reads back. Saved events are drawn struck through and made unclickable.
 */
package mobi.zenvatia.huenotification.screen_select_system_app;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.objs.SystemEventObj;

public class SystemAppAdapter extends RecyclerView.Adapter<SystemEventViewHolder> {

    private static final String TAG = "SystemAppAdapter";
    private List<SystemEventObj> events;
    private SystemEventViewHolder.SystemEventItemListener listener;

    public SystemAppAdapter(List<SystemEventObj> events, SystemEventViewHolder.SystemEventItemListener listener) {
        this.events = events;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SystemEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_event, parent, false);
        return new SystemEventViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SystemEventViewHolder holder, int position) {
        // A position outside the list leaves the recycled row showing whatever it displayed
        // before.
        if (holder == null || events == null || position < 0 || position >= events.size()) {
            return;
        }
        SystemEventObj event = events.get(position);
        if (event != null) {
            holder.mAppNameTv.setText(event.getName());
            holder.mAppDecriptionTv.setText(event.getDescription());
            // Rewritten on every bind because holders are recycled across positions; the click
            // listener reads this tag to get the row's position.
            holder.mRootV.setTag(R.id.tag_position, position);
            boolean isDisable = event.isSaved();

            int eventNamePaintFlags = holder.mAppNameTv.getPaintFlags();
            int eventDesPaint = holder.mAppDecriptionTv.getPaintFlags();

            // Already saved events are shown struck through and cannot be selected again
            if (isDisable) {
                eventNamePaintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
                eventDesPaint |= Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                // Clearing is needed as well as setting, or a recycled holder that last showed a
                // saved event would keep its strike-through. Example: flags that include
                // strike-through, bound to an unsaved event, are ANDed with the flag's complement
                // and lose only that bit.
                eventNamePaintFlags &= ~Paint.STRIKE_THRU_TEXT_FLAG;
                eventDesPaint &= ~Paint.STRIKE_THRU_TEXT_FLAG;
            }

            holder.mAppNameTv.setPaintFlags(eventNamePaintFlags);
            holder.mAppDecriptionTv.setPaintFlags(eventDesPaint);
            // The constructor's setOnClickListener made the view clickable; this later call
            // decides the row's final state, and it runs again on each rebind.
            holder.mRootV.setClickable(!isDisable);
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }
}
