/*
 * Material drawer row that adds a "new" badge image to the badgeable drawer item and reflows the
 * name when there is no description. The badge's visibility comes from isNew, which setNew sets
 * and bindView applies. The custom ViewHolder finds the extra views in the item layout and records
 * the name's original padding, so a reused row can be restored.
 */
package mobi.zenvatia.huenotification.views;

import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialize.holder.StringHolder;

import java.util.List;

import mobi.zenvatia.huenotification.R;

public class NewBadgeDrawerItem extends AbstractBadgeableDrawerItem<NewBadgeDrawerItem> {

    /**
     * Read only in bindView, so a change shows only after the row is bound again.
     */
    private boolean isNew;

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        return R.id.material_new_badge_drawer_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_new_badge_drawer_item;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        // The parameter is typed as the base holder; only this class's holder carries the badge
        // and the saved padding, so any other holder gets just the base binding.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder newBadgeViewHolder = (ViewHolder) viewHolder;
            newBadgeViewHolder.newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
            StringHolder name = getDescription();
            // With a null or empty description, the name loses its left padding, takes
            // padding_text_view on the other three sides, and the description view is hidden.
            if (name == null || TextUtils.isEmpty(name.getText())) {
                int padding = (int) newBadgeViewHolder.name.getResources().getDimension(R.dimen.padding_text_view);
                newBadgeViewHolder.name.setPadding(0, padding, padding, padding);
                newBadgeViewHolder.description.setVisibility(View.GONE);
            } else {
                // Restores the padding captured when the holder was created, since a reused holder
                // may still carry the padding set for an empty description.
                newBadgeViewHolder.name.setPadding(newBadgeViewHolder.namePadding[0], newBadgeViewHolder.namePadding[1],
                        newBadgeViewHolder.namePadding[2], newBadgeViewHolder.namePadding[3]);
                newBadgeViewHolder.description.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ViewHolder extends AbstractBadgeableDrawerItem.ViewHolder {

        private TextView name;
        private ImageView newBadge;
        private TextView description;
        private int[] namePadding;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.material_drawer_name);
            newBadge = itemView.findViewById(R.id.material_new_badge);
            description = itemView.findViewById(R.id.material_drawer_description);
            // Captured before any bind changes it, in the order left, top, right, bottom, matching
            // the setPadding call in bindView.
            namePadding = new int[]{name.getPaddingLeft(), name.getPaddingTop(), name.getPaddingRight(), name.getPaddingBottom()};
            // Uniform autosize lets the name text scale to fit its bounds.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

}
