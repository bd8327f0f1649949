/*
 * Badgeable drawer item whose row background is painted with the primary_dark color on every bind,
 * after the base binding.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.ColorsUtils;

public class PremiumDrawerItem extends AbstractBadgeableDrawerItem<PremiumDrawerItem> {

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        Context ctx = viewHolder.itemView.getContext();
        viewHolder.itemView.setBackgroundColor(ColorsUtils.getColor(R.color.primary_dark, ctx));

        // Called last, so any post-bind hook sees the row after its background color has been set.
        onPostBindView(this, viewHolder.itemView);
    }
}
