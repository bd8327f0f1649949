/*
 * Backs a RecyclerView of effects in which at most one row is selected at a time. The selection is
 * tracked by its index in selectedPosition, where -1 means none. Each row's container carries its
 * position as a tag, and one shared click listener reads that tag to move the selection. Every
 * change of selection, whether from a click, selectDefault or setSelectedItem, notifies the
 * SelectionListener and then redraws all rows. getSelectedEffect returns the item at the stored
 * index.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.models.EffectDisplayItem;
import mobi.zenvatia.huenotification.utils.ColorsUtils;

public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
    private List<EffectDisplayItem> items;

    private SelectionListener selectionListener;
    private int selectedPosition = -1;

    /**
     * One listener serves every row; the position comes from the tag set in onBindViewHolder, not
     * from the view holder.
     */
    private View.OnClickListener clickListener = ((View v) -> {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof Integer)) return;
        int pos = (int) tag;
        // Tapping the row that is already selected changes nothing and fires no callback.
        if (selectedPosition == pos) return;

        selectedPosition = pos;
        selectionListener.onSelectionChanged();
        notifyDataSetChanged();
    });

    public EffectAdapter(List<EffectDisplayItem> items, SelectionListener eventListener) {
        this.items = items;
        this.selectionListener = eventListener;
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_effect, parent, false);
        View root = view.findViewById(R.id.lnContainer);
        // The listener is attached once per created view; rebinding only updates the tag.
        if (root != null) root.setOnClickListener(clickListener);

        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        if (holder == null || position < 0 || position >= items.size()) return;

        EffectDisplayItem item = items.get(position);

        // Rebinding a recycled view overwrites the tag, so a click always reports the row's
        // current position.
        holder.mRootV.setTag(position);
        holder.mRootV.setBackgroundColor(
                position == selectedPosition ? ColorsUtils.getColor(R.color.colorAccent, holder.mRootV.getContext()) : 0);
        holder.mEffectNameTv.setText(item.getEffectDisplayRes());
        holder.mIconImv.setImageResource(item.getImageRes());
    }

    @Override
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    public EffectDisplayItem getSelectedEffect() {
        if (items == null) return null;

        // An index out of range, including -1, yields null; for example, selectedPosition 5 with 3
        // items returns null.
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /**
     * Selects the first item when the list has any. With an empty or null list the selection is
     * left as it was and no callback fires, but the rows are still redrawn.
     */
    public void selectDefault() {
        if (items != null && !items.isEmpty()) {
            selectedPosition = 0;
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(String effectKey) {
        if (items == null || TextUtils.isEmpty(effectKey)) return;

        for (int i = 0; i < items.size(); i++) {
            // Keys are compared ignoring case and the first match wins; if nothing matches, the
            // selection is left as it was.
            if (effectKey.equalsIgnoreCase(items.get(i).getEffectKey())) {
                selectedPosition = i;
                selectionListener.onSelectionChanged();
                notifyDataSetChanged();
                break;
            }
        }
    }

    interface SelectionListener {
        void onSelectionChanged();
    }
}
