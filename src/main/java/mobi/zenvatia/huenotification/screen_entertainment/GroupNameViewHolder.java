/*
 * Holds the group-name header row used by GroupLightAdapter and binds its text view when the
 * holder is constructed.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.zenvatia.huenotification.R;

public class GroupNameViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cell_group_name)
    TextView mGroupNameTv;

    public GroupNameViewHolder(View rootV) {
        super(rootV);
        // Binding in the constructor means mGroupNameTv is set before any bind call reaches it.
        ButterKnife.bind(this, rootV);
    }
}
