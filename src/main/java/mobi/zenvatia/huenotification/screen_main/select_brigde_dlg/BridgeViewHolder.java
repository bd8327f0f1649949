/*
 * Holds the views of one bridge row, looked up by ButterKnife. A tap anywhere on the row root is
 * turned into a callback carrying the position that BridgeAdapter stored in the root's tag.
 */
package mobi.zenvatia.huenotification.screen_main.select_brigde_dlg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class BridgeViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.imvIcon)
    ImageView mIconImv;

    @BindView(R.id.tvBridgeTitle)
    TextView mTitleTv;

    @BindView(R.id.tvBridgeIp)
    TextView mIpTv;

    @BindView(R.id.item_root)
    View mRootV;

    @BindView(R.id.ivBridgeConnected)
    View mConnectedIv;

    public interface CellBridgeCallback
    {
        void onBridgeClicked(int position);
    }

    public BridgeViewHolder(View itemView, CellBridgeCallback callback)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is set once per holder. The position is read from the tag at click time, so
        // a reused holder reports the row it currently shows.
        mRootV.setOnClickListener(v ->
        {
            final int position = PositionUtils.getPosition(v, R.id.tag_position);
            // Only non-negative positions are forwarded, and a null callback ignores the click.
            if (position >= 0 && callback != null)
            {
                callback.onBridgeClicked(position);
            }
        });
    }
}
