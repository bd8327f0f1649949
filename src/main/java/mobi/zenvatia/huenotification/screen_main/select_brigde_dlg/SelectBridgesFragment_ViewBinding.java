/*
 * Assigns the dialog's RecyclerView by id from the inflated layout and clears it on unbind.
 */
package mobi.zenvatia.huenotification.screen_main.select_brigde_dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class SelectBridgesFragment_ViewBinding implements Unbinder {
    private SelectBridgesFragment target;

    @UiThread
    public SelectBridgesFragment_ViewBinding(SelectBridgesFragment target, View source) {
        this.target = target;

        // Throws at bind time if bridge_rcv is missing from the layout or is not a RecyclerView.
        target.mBridgesRcv = Utils.findRequiredViewAsType(source, R.id.bridge_rcv, "field 'mBridgesRcv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectBridgesFragment target = this.target;
        // A second unbind throws, because target is nulled before the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBridgesRcv = null;
    }
}
