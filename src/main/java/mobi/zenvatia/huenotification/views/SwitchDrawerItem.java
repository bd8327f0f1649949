/*
 * Material drawer row showing a title and a switch whose on/off state is kept in the item. The
 * holder is built with the item's title, state and listener, and bindView applies them again on
 * each bind. bindView wraps the caller's listener so that a user toggle updates the stored state
 * before it is forwarded. Because the state lives in the item rather than in the row view, it
 * survives row reuse.
 */
package mobi.zenvatia.huenotification.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

import mobi.zenvatia.huenotification.R;

/**
 * Drawer row with a title and a switch. Title and listener are fixed at construction.
 */
public class SwitchDrawerItem extends AbstractDrawerItem<SwitchDrawerItem, SwitchDrawerItem.SwitchViewHolder> {

    private final CompoundButton.OnCheckedChangeListener checkedListener;
    private final String title;
    /**
     * Not final: the wrapper listener in bindView updates it whenever the user toggles the switch.
     */
    private boolean checked;

    public SwitchDrawerItem(String title, boolean isChecked, CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
        this.title = title;
        this.checked = isChecked;
    }

    @Override
    public SwitchViewHolder getViewHolder(View v) {
        // Title, state and listener are applied again on each bind.
        return new SwitchViewHolder(v, checked, title, checkedListener);
    }

    @Override
    public void bindView(SwitchViewHolder holder, List payloads) {
        super.bindView(holder, payloads);
        holder.mTitleTv.setText(title);
        // The listener is cleared first, so setChecked on a reused row does not fire the listener
        // left from its previous binding.
        holder.mSwitch.setOnCheckedChangeListener(null);
        holder.mSwitch.setChecked(checked);
        holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before forwarding, so a later rebind shows the toggled state.
                checked = isChecked;
                // The caller's listener may be null; the switch then only records its state.
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_switch;
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.switchView)
        SwitchCompat mSwitch;
        @BindView(R.id.tvTitle)
        TextView mTitleTv;

        public SwitchViewHolder(View itemView, boolean checked, String title, CompoundButton.OnCheckedChangeListener listener) {
            super(itemView);

            // Binding must come first, since both fields stay null until it runs.
            ButterKnife.bind(this, itemView);
            mSwitch.setOnCheckedChangeListener(listener);
            mTitleTv.setText(title);
            mSwitch.setChecked(checked);
        }
    }
}
