/*
 * Row holder for a light list. It binds the icon, name, bridge-name and container views, and turns
 * a tap on the container into a blinkLight call. The row's position comes from the tag that the
 * adapter set during binding.
 */
package mobi.zenvatia.huenotification.screen_groups.bases;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class BaseLightViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell_light_iv) public ImageView mLightIv;
    @BindView(R.id.cell_light_name) public TextView mLightNameTv;
    @BindView(R.id.cell_light_bridge_name) public TextView mLightBridgeTv;
    @BindView(R.id.rlContainer) RelativeLayout mContainerRl;

    public BaseLightViewHolder(View itemView, LightCallback callback) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        mContainerRl.setOnClickListener((v) -> {
            int position = getPositionFromTag(v);
            // A missing or non-Integer tag gives -1, so taps on a row that was never bound are
            // dropped. Taps are also dropped when no callback was given.
            if(position >= 0 && callback != null){
                callback.blinkLight(position);
            }
        });

    }

    private int getPositionFromTag(View v) {
        if(v != null){
            Object object = v.getTag(R.id.tag_position);
            if(object != null && object instanceof Integer){
                return (int)object;
            }
        }
        return -1;
    }

    /**
     * Receives row events; positions are adapter positions into the light list the adapter was
     * built with.
     */
    public interface LightCallback{
        void blinkLight(int position);
        void onLightEnableCheckedChange(int position, boolean enable);
    }

}
