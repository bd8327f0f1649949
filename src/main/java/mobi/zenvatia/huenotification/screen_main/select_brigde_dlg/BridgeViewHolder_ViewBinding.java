/*
 * Fills each view field of a BridgeViewHolder by looking up its id in the row view, and clears
 * them on unbind.
 */
package mobi.zenvatia.huenotification.screen_main.select_brigde_dlg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;

public class BridgeViewHolder_ViewBinding implements Unbinder {
    private BridgeViewHolder target;

    @UiThread
    public BridgeViewHolder_ViewBinding(BridgeViewHolder target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing from the layout or has another type, so
        // a layout change fails at bind time instead of later in onBindViewHolder.
        target.mIconImv = Utils.findRequiredViewAsType(source, R.id.imvIcon, "field 'mIconImv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvBridgeTitle, "field 'mTitleTv'", TextView.class);
        target.mIpTv = Utils.findRequiredViewAsType(source, R.id.tvBridgeIp, "field 'mIpTv'", TextView.class);
        // These two fields are plain View, so they are taken without a type cast.
        target.mRootV = Utils.findRequiredView(source, R.id.item_root, "field 'mRootV'");
        target.mConnectedIv = Utils.findRequiredView(source, R.id.ivBridgeConnected, "field 'mConnectedIv'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BridgeViewHolder target = this.target;
        // Target is cleared before the fields, so a second unbind throws instead of silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconImv = null;
        target.mTitleTv = null;
        target.mIpTv = null;
        target.mRootV = null;
        target.mConnectedIv = null;
    }
}
