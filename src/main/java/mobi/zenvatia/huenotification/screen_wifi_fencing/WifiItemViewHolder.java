/*
 * Row holder for a Wi-Fi name with a checkbox. The caller's checked-change listener goes on the
 * checkbox, and a tap anywhere on the row container flips the checkbox, which fires that same
 * listener.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class WifiItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.checkBox)
    CheckBox mCheckBox;

    @BindView(R.id.tvWifiName)
    TextView mWifiNameTv;

    @BindView(R.id.rlContainer)
    View mContainer;

    public WifiItemViewHolder(View itemView, CompoundButton.OnCheckedChangeListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCheckBox.setOnCheckedChangeListener(listener);

        mContainer.setOnClickListener(v -> mCheckBox.setChecked(!mCheckBox.isChecked()));
    }
}
