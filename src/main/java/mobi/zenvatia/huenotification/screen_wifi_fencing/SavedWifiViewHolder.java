/*
 * Holds the name text and delete view of one saved-Wi-Fi row, and attaches the shared delete
 * listener when the holder is created.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

class SavedWifiViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvWifiName)
    TextView mWifiNameTv;
    @BindView(R.id.imvDelete)
    View mDeleteImv;

    public SavedWifiViewHolder(View itemView, View.OnClickListener deleteListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Attached once here instead of on each bind, since every row uses the same listener and
        // the view's tag tells rows apart.
        mDeleteImv.setOnClickListener(deleteListener);
    }
}
