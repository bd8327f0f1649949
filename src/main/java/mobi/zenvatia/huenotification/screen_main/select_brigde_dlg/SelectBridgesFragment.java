/*
 * A non-cancelable dialog that lists bridges through BridgeAdapter. A row click passes the
 * matching BridgeItem to its Callback and then removes the dialog. The bridge list and callback
 * exist only in fields set by newInstance. After a system recreation, the list is null, so
 * onActivityCreated removes the dialog instead of building the list. onCreateView must bind
 * mBridgesRcv before onActivityCreated sets its layout manager and adapter.
 */
package mobi.zenvatia.huenotification.screen_main.select_brigde_dlg;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseNoTitleDialogFragment;
import mobi.zenvatia.huenotification.huemanager.datas.BridgeItem;

public class SelectBridgesFragment extends BaseNoTitleDialogFragment
        implements BridgeViewHolder.CellBridgeCallback
{
    /**
     * The fully qualified class name, usable as a fragment transaction tag.
     */
    public static final String TAG = SelectBridgesFragment.class.getName();

    @BindView(R.id.bridge_rcv)
    RecyclerView mBridgesRcv;

    /**
     * Shared by reference with the adapter, so a clicked position indexes the same list the rows
     * were built from.
     */
    private List<BridgeItem> bridges;
    private Callback callback;

    /**
     * The bridges and callback live in fields, not in the Bundle. A system-recreated instance has
     * null for both and closes itself.
     */
    public static SelectBridgesFragment newInstance(List<BridgeItem> bridges,
                                                    Callback callback)
    {
        // The arguments bundle is empty; nothing here reads it back.
        final Bundle args = new Bundle();
        final SelectBridgesFragment fragment = new SelectBridgesFragment();
        fragment.bridges = bridges;
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_select_bridge,
                container, false);
        ButterKnife.bind(this, rootView);
        // Back press and outside touches do not dismiss the dialog, so a row click is the only way
        // it closes itself, apart from a recreated instance without bridges.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Only a restored instance closes early. A fresh instance given a null list still builds
        // an adapter, which shows zero rows.
        if (savedInstanceState != null && bridges == null)
        {
            closeDialog();
            return;
        }
        setupRecyclerView();
    }

    private void closeDialog()
    {
        // Removes itself through the activity's fragment manager. The commit is asynchronous, so
        // the dialog disappears on a later frame.
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    private void setupRecyclerView()
    {
        final Activity activity = getActivity();
        if (activity == null)
        {
            return;
        }

        mBridgesRcv.setLayoutManager(new LinearLayoutManager(activity));
        final BridgeAdapter adapter = new BridgeAdapter(bridges, this);
        mBridgesRcv.setAdapter(adapter);
    }

    @Override
    public void onBridgeClicked(int position)
    {
        // An out-of-range or stale position skips the callback, but the dialog still closes below.
        if (bridges != null &&
                position >= 0 &&
                position < bridges.size())
        {
            final BridgeItem bridgeItem = bridges.get(position);

            if (callback != null)
            {
                callback.onBridgeSelected(bridgeItem);
            }
        }

        closeDialog();
    }

    /**
     * Receives the item for a clicked row. It is called before the dialog is removed.
     */
    public interface Callback
    {
        void onBridgeSelected(BridgeItem bridgeItem);
    }
}
