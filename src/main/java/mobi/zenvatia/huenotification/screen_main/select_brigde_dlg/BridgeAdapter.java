/*
 * Binds a list of BridgeItem rows into a RecyclerView, one BridgeViewHolder per row. Each row
 * shows the item's name and address, falling back to position-formatted strings when either is
 * empty. Each row's root view is tagged with its position, which BridgeViewHolder reads back on
 * click to tell its callback which row was chosen. A row is dimmed and marked when its unique id
 * equals the identifier of the bridge held by BridgeSingleton. The list and callback are kept as
 * given by the constructor, and the callback is handed to every holder created.
 */
package mobi.zenvatia.huenotification.screen_main.select_brigde_dlg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.BridgeItem;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class BridgeAdapter extends RecyclerView.Adapter<BridgeViewHolder>
{
    /**
     * The same list object the owner indexes with clicked positions, so its order must match what
     * the owner expects.
     */
    private List<BridgeItem> items;
    private BridgeViewHolder.CellBridgeCallback callback;

    public BridgeAdapter(List<BridgeItem> items, BridgeViewHolder.CellBridgeCallback callback)
    {
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public BridgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bridge, parent, false);
        // The one callback is shared by every holder this adapter creates.
        return new BridgeViewHolder(itemView, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull BridgeViewHolder holder, int position)
    {
        // On an early return the holder is left as it was, so a recycled row keeps the previous
        // row's contents.
        if (holder == null ||
                items == null ||
                position < 0 ||
                position >= items.size())
        {
            return;
        }

        final BridgeItem item = items.get(position);
        if (item == null)
        {
            return;
        }

        final Context context = holder.mIconImv.getContext();
        if (context == null)
        {
            return;
        }


        final String title = item.getName();
        // The fallback uses the zero-based position, so the first unnamed row is formatted with 0.
        final String defaultTitle = context.getString(R.string.philip_hue_bridge,
                position);
        holder.mTitleTv.setText(TextUtils.isEmpty(title) ? defaultTitle : title);

        final String idAddress = item.getIdAddress();
        final String defaultIdAddress = context.getString(R.string.philip_hue,
                position);
        holder.mIpTv.setText(TextUtils.isEmpty(idAddress) ? defaultIdAddress : idAddress);

        // Set position
        holder.mRootV.setTag(R.id.tag_position, position);

        // Set status
        final Bridge bridge = BridgeSingleton.getInstance();
        // Requires a non-null unique id on each item whenever BridgeSingleton holds a bridge; with
        // no bridge, no row is marked connected.
        final boolean connected = bridge != null &&
                item.getUniqueId().equals(bridge.getIdentifier());
        if (connected)
        {
            // Both branches set alpha and visibility because holders are reused; setting only one
            // branch would leave a reused row with the previous row's connected styling.
            holder.mRootV.setAlpha(0.5f);
            holder.mConnectedIv.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mRootV.setAlpha(1.0f);
            holder.mConnectedIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list shows an empty list rather than failing.
        return items == null ? 0 : items.size();
    }
}
