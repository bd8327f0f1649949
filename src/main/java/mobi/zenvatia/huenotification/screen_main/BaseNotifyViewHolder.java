/*
 * Holds the views shared by every notification row layout, bound by ButterKnife from the item
 * view, and wires the row container and its menu button to the listeners passed in.
 */
package mobi.zenvatia.huenotification.screen_main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class BaseNotifyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvName)
    public TextView mAppNameTv;
    @BindView(R.id.tvBrightness)
    public TextView mBrightnessTv;
    @BindView(R.id.tvEffectName)
    public TextView mEffectNameTv;
    @BindView(R.id.viewColor)
    public View mColorView;
    @BindView(R.id.rlContainer)
    public RelativeLayout mContainerRl;
    @BindView(R.id.imvMore)
    public ImageView mMoreImv;
    @BindView(R.id.tvDeviceSelectInfo)
    public TextView mDeviceSelectedInfoTv;

    /**
     * Both listeners are optional, and a null one leaves that view without a click handler;
     * BaseNotifyItemAdapter passes null for the menu button.
     */
    public BaseNotifyViewHolder(View itemView, View.OnClickListener clickListener, View.OnClickListener moreListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (moreListener != null) {
            mMoreImv.setOnClickListener(moreListener);
        }

        if (clickListener != null) {
            mContainerRl.setOnClickListener(clickListener);
        }
    }

}
