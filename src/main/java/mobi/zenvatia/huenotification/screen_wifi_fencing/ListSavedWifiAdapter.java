/*
 * Shows a list of Wi-Fi names, each row with a delete view whose clicks all go to one listener
 * supplied by the caller. The adapter keeps the caller's list without copying it, so the caller
 * edits that list and notifies the adapter.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;

public class ListSavedWifiAdapter extends RecyclerView.Adapter<SavedWifiViewHolder> {
    private final List<String> wifiNames;
    private final View.OnClickListener deleteListener;

    public ListSavedWifiAdapter(List<String> wifiNames, View.OnClickListener deleteListener) {
        this.wifiNames = wifiNames;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public SavedWifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_wifi, parent, false);
        return new SavedWifiViewHolder(view, deleteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedWifiViewHolder holder, int position) {
        // Positions beyond the list are skipped, leaving that holder with whatever it showed
        // before.
        if (wifiNames != null && position < wifiNames.size()) {
            holder.mWifiNameTv.setText(wifiNames.get(position));
            // The tag carries the row position so the shared delete listener can tell which name
            // was tapped. It is reset on every bind because holders are reused for other rows.
            holder.mDeleteImv.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return wifiNames == null ? 0 : wifiNames.size();
    }
}
