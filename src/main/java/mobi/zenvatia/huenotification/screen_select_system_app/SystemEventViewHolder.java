/*
 * Holds one row's views and forwards taps on the row root to a SystemEventItemListener as an
 * adapter position. The position comes from the root view's tag set at bind time. A negative
 * result is dropped, and so is a tap when no listener was given.
 */
package mobi.zenvatia.huenotification.screen_select_system_app;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PositionUtils;

public class SystemEventViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvName)
    TextView mAppNameTv;
    @BindView(R.id.tvAppDescription)
    TextView mAppDecriptionTv;
    @BindView(R.id.appRoot)
    View mRootV;

    public SystemEventViewHolder(View itemView, final SystemEventItemListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mRootV.setOnClickListener(v -> {
            int position = PositionUtils.getPosition(v, R.id.tag_position);
            if (position < 0) {
                return;
            }
            if (listener != null) {
                listener.onSystemAppClicked(position);
            }
        });
    }

    /**
     * Implemented by ScreenSelectSystemApp, which receives the tapped position.
     */
    public interface SystemEventItemListener {
        void onSystemAppClicked(int position);
    }
}
