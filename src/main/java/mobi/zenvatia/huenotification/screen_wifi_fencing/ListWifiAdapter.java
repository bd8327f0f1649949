/*
 * Lists scanned Wi-Fi names with one checkbox per row, checked when the name is in
 * checkedWifiNames. Both lists belong to the caller and are read on each bind, so edits appear
 * after a notify call. Checkbox toggles go to the listener passed to the constructor.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import mobi.zenvatia.huenotification.R;

public class ListWifiAdapter extends RecyclerView.Adapter<WifiItemViewHolder> {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private List<String> wifiNames;
    private final List<String> checkedWifiNames;

    public ListWifiAdapter(List<String> wifiNames, List<String> checkedWifiNames,
                           CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.wifiNames = wifiNames;
        this.checkedWifiNames = checkedWifiNames;
        this.checkedChangeListener = checkedChangeListener;
    }

    @NonNull
    @Override
    public WifiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi, parent, false);
        return new WifiItemViewHolder(root, checkedChangeListener);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiItemViewHolder holder, int position) {
        if (wifiNames != null && position < wifiNames.size()) {
            holder.mWifiNameTv.setText(wifiNames.get(position));
            // The tag must be set before setChecked, because a recycled checkbox can fire the
            // listener when its state changes, and the listener uses the tag to find the name. For
            // example, a holder moves from row 0 (A, checked) to row 5 (F, unchecked). With the
            // order reversed, setChecked(false) would fire with tag 0 and drop A.
            holder.mCheckBox.setTag(position);

            // Without a checked list, every row shows unchecked.
            if (checkedWifiNames == null) {
                holder.mCheckBox.setChecked(false);
            } else {
                holder.mCheckBox.setChecked(checkedWifiNames.contains(wifiNames.get(position)));
            }
        }
    }


    @Override
    public int getItemCount() {
        return wifiNames == null ? 0 : wifiNames.size();
    }
}
