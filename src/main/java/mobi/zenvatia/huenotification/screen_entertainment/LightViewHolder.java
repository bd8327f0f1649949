/*
 * Holds the views of one light row and reports on/off changes made by the user. A tap anywhere on
 * the row is forwarded to the switch as a simulated press. The switch's listener then reports only
 * changes made while pressed, with the position read from the switch's tag_position tag.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class LightViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell_light_iv)
    public ImageView mLightIv;
    @BindView(R.id.cell_light_name)
    public TextView mLightNameTv;
    @BindView(R.id.cell_light_bridge_name)
    public TextView mLightBridgeTv;
    @BindView(R.id.cell_light_switch)
    public SwitchCompat mLightSw;

    @BindView(R.id.rlContainer)
    View mRootV;

    public LightViewHolder(View v, LightCallback callback) {
        super(v);
        ButterKnife.bind(this, v);
        mRootV.setOnClickListener(clicked -> {
            // Marking the switch as pressed around performClick lets the checked-change listener
            // treat a row tap as a user action.
            mLightSw.setPressed(true);
            mLightSw.performClick();
            mLightSw.setPressed(false);
        });
        mLightSw.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Programmatic setChecked calls made while binding leave isPressed false, so they
            // never reach the callback.
            if (buttonView.isPressed()) {
                int position = getTagPosition(buttonView);
                if (position >= 0 && callback != null) {
                    callback.onLightEnableCheckedChange(position, isChecked);
                }
            }
        });
    }

    private int getTagPosition(View v) {
        if (v != null) {
            Object object = v.getTag(R.id.tag_position);
            // A missing or non-Integer tag yields -1, which the listener skips.
            if (object != null && object instanceof Integer) {
                return (int) object;
            }
        }
        return -1;
    }

    public interface LightCallback {
        void onLightEnableCheckedChange(int position, boolean isChecked);
    }

}
