/*
 * Holds the icon, name and container views of one effect row, which ButterKnife fills in during
 * construction. EffectAdapter writes the container's tag and background and the row's text and
 * image through these fields.
 */
package mobi.zenvatia.huenotification.screen_edit_effect;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

class EffectViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imvIcon)
    ImageView mIconImv;

    @BindView(R.id.tvEffectName)
    TextView mEffectNameTv;

    @BindView(R.id.lnContainer)
    View mRootV;

    public EffectViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
