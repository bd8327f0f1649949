/*
 * Drawer divider that behaves like the library's DividerDrawerItem but inflates a divider layout
 * without margins.
 */
package mobi.zenvatia.huenotification.views;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

import mobi.zenvatia.huenotification.R;

public class NoMarginDivideItem extends DividerDrawerItem {

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_divider_without_margin;
    }
}
