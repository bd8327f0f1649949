package mobi.zenvatia.huenotification.views;

import android.graphics.Color;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import mobi.zenvatia.huenotification.R;

/**
 * Drawer item telling that a newer version of the app is out. It brings its own name and
 * description and is drawn in the accent colour; the caller only sets the identifier and the
 * click listener, which opens the store page.
 */
public class NewUpdateDrawerItem extends AbstractBadgeableDrawerItem<NewUpdateDrawerItem> {

    public NewUpdateDrawerItem() {
        withName(R.string.new_update_name);
        withDescription(R.string.new_update_description);
        withTextColorRes(R.color.colorAccent);
        withSelectedTextColorRes(R.color.colorAccent);
        withDescriptionTextColorRes(R.color.colorTextSubPrimary);
        withSelectedColor(Color.WHITE);
    }
}
