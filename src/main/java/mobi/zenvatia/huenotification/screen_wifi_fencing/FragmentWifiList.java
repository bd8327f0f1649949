/*
 * Lets the user tick Wi-Fi network names from a scan and store the ticked set. While started, the
 * fragment listens for scan-result broadcasts. scanWifi either starts a scan or, with Wi-Fi off,
 * goes straight to the empty state, and WifiReceiver hands the names back through onDone. The
 * scanned and selected lists are created once and shared by reference with ListWifiAdapter, which
 * reports checkbox changes to onCheckedChanged. Save writes the selection through RememberHelper
 * and then calls the callback, while Cancel only calls the callback.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.receivers.WifiReceiver;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class FragmentWifiList extends Fragment implements CompoundButton.OnCheckedChangeListener, WifiReceiver.WifiReceiverCallback {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.clEmpty)
    ViewGroup mEmptyCl;

    private ListWifiAdapter adapter;
    /**
     * Both lists are only cleared and refilled, never reassigned, because the adapter reads these
     * same instances.
     */
    private List<String> wifiList;
    private List<String> selectedWifiList;
    /**
     * Taken in onCreate and used to register and unregister the receiver.
     */
    private Context context;
    private WifiManager wifiManager;
    private WifiReceiver wifiReceiver;
    private Callback callback;
    public static final String TAG = "FragmentWifiList";

    /**
     * The callback lives only in a field, not in the arguments. A fragment recreated from its
     * arguments has none until onAttach takes the host's; without one the null checks skip
     * onCancel and onSave.
     */
    public static FragmentWifiList newInstance(Callback callback) {
        Bundle args = new Bundle();
        FragmentWifiList fragment = new FragmentWifiList();
        fragment.setArguments(args);
        fragment.callback = callback;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates gets its callback back from the host.
        if (callback == null && context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // The WifiManager comes from the application context, which outlives this fragment.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiReceiver = new WifiReceiver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context != null) {
            // Registering here and unregistering in onStop keep the receiver active only while the
            // fragment is started. Each start also begins a fresh scan.
            context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        scanWifi();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (context != null) {
            context.unregisterReceiver(wifiReceiver);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        wifiList = new ArrayList<>();
        selectedWifiList = new ArrayList<>();

        adapter = new ListWifiAdapter(wifiList, selectedWifiList, this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tvSave, R.id.tvCancel, R.id.imvRefresh})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.tvSave:
                // The selection is saved as it stands, so it can include names loaded from storage
                // that the current scan did not find.
                RememberHelper.setWifiFencingList(selectedWifiList);
                if (callback != null) {
                    callback.onSave();
                }
                break;
            case R.id.imvRefresh:
                scanWifi();
                break;
        }
    }

    private void scanWifi() {
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                // The spinner stays up, with the list and the empty view hidden, until onDone
                // arrives.
                mProgressBar.setVisibility(View.VISIBLE);
                mEmptyCl.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
                wifiManager.startScan();
            } else {
                // Wi-Fi being off is handled like a scan with no results, so the empty view
                // appears at once.
                onDone(null);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row position set in onBindViewHolder, and an out-of-range position is
        // ignored. For example, a tag of 3 against a list of 3 names fails the size check.
        Object tag = buttonView.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            if (wifiList != null && position < wifiList.size()) {
                String wifiName = wifiList.get(position);
                if (isChecked) {
                    // The contains checks keep each name in the selection at most once.
                    if (!selectedWifiList.contains(wifiName)) {
                        selectedWifiList.add(wifiName);
                    }
                } else {
                    if (selectedWifiList.contains(wifiName)) {
                        selectedWifiList.remove(wifiName);
                    }
                }
            }
        }
    }

    @Override
    public void onDone(List<String> wifi) {
        wifiList.clear();
        if (wifi != null && !wifi.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mEmptyCl.setVisibility(View.INVISIBLE);

            // Each non-empty result resets the selection to the stored list whenever one exists.
            // For example, with [A] stored and B ticked but unsaved, a refresh finding A and B
            // leaves [A]. If storage returns null, the current ticks stay.
            ArrayList<String> savedWifi = RememberHelper.getWifiFencingList();
            if (savedWifi != null) {
                selectedWifiList.clear();
                selectedWifiList.addAll(savedWifi);
            }
            wifiList.addAll(wifi);
        } else {
            // A null or empty result leaves wifiList empty, so the adapter reports zero rows
            // behind the empty view.
            mEmptyCl.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        // The lists were changed in place, so this call is what redraws the rows.
        adapter.notifyDataSetChanged();
    }

    public interface Callback {
        void onCancel();

        void onSave();
    }
}
