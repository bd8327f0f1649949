/*
 * Holds one application row of the list: its name text, its icon and its clickable container,
 * whose fields ButterKnife fills when the holder is built around an inflated row view.
 */
package mobi.zenvatia.huenotification.screen_select_application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class ApplicationViewHolder
    extends RecyclerView.ViewHolder {
    @BindView(R.id.tvName)
    TextView mAppNameTv;
    @BindView(R.id.imvIcon)
    ImageView mIconImv;
    @BindView(R.id.lnContainer)
    View mContainerLn;

    public ApplicationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
