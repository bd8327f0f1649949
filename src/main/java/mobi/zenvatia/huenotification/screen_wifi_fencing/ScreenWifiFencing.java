/*
 * A screen for keeping a stored list of Wi-Fi network names used by the Wi-Fi fencing setting. The
 * switch writes the on/off flag through RememberHelper and shows a dimming overlay while it is
 * off. The RecyclerView shows names copied from RememberHelper, and onClick deletes rows. Adding a
 * name passes a fixed chain of checks (Wi-Fi on, fine-location permission granted, a location
 * provider on) before FragmentWifiList is placed in flContainer, and that fragment answers through
 * onSave or onCancel. After the flag or list changes, WidgetManager.showWifiFencing is called and
 * a running HueNotifyService gets an update.
 */
package mobi.zenvatia.huenotification.screen_wifi_fencing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseAdmobActivity;
import mobi.zenvatia.huenotification.managers.WidgetManager;
import mobi.zenvatia.huenotification.screen_main.error_dialog.InformDialog;
import mobi.zenvatia.huenotification.services.HueNotifyService;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.ServiceUtils;

public class ScreenWifiFencing extends BaseAdmobActivity implements View.OnClickListener, FragmentWifiList.Callback {

    public static final String TAG = "ScreenWifiFencing";

    @BindView(R.id.clEmpty)
    ViewGroup mEmptyCl;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;
    @BindView(R.id.flContainer)
    ViewGroup mFragmentContainer;
    @BindView(R.id.switchWifiFencing)
    SwitchCompat mSwitch;
    @BindView(R.id.rlContainer)
    ViewGroup mContainerRl;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;

    private List<String> savedWifiList;
    private ListSavedWifiAdapter savedWifiAdapter;
    private WifiManager wifiManager;
    private LocationManager locationManager;

    /**
     * Set by row removal and by onSave, cleared in onResume, so onStop reports the list size only
     * when the list changed during the current visible session.
     */
    private boolean wifiListChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_wifi_fencing);
        ButterKnife.bind(this);

        // Both managers come from the application context; fabAdd and startWifiSelection do
        // nothing when wifiManager is null.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Needs the bound views. If setChecked changes the switch state, the listener bound by
        // ButterKnife runs onCheckChanged, which stores the same value again and refreshes the
        // widget and service.
        startServiceIfRunning();

        configToolbar(mToolbar);
        // Must run before loadWifiList, which clears and refills savedWifiList and notifies the
        // adapter created here.
        registerRewardListener();
        loadWifiList();
        loadAdView(mAdContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiListChanged = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wifiListChanged) {
            // The count is sent as a string; three saved names give "3".
            sendEventAction("NUMBER_OF_WIFI_ENABLES", "" + savedWifiList.size());
        }
    }

    @Override
    protected String getScreenName() {
        return "Screen Wifi Fencing";
    }

    @OnCheckedChanged(R.id.switchWifiFencing)
    void onCheckChanged(boolean isChecked) {
        RememberHelper.setWifiFencing(isChecked);
        updateContainer(isChecked);
        WidgetManager.showWifiFencing(this);
        // Only a service that is already running receives the UPDATE action, so flipping the
        // switch does not start it.
        if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) {
            HueNotifyService.startService(this, "ACTION", "UPDATE");
        }

    }


    @OnClick({
            R.id.fabAdd,
            R.id.flContainer
    })
    void onWidgetClick(View view) {
        // Only fabAdd has a case; a tap on flContainer matches nothing and is just consumed, so it
        // does not reach the views behind the picker.
        switch (view.getId()) {
            // Check order: Wi-Fi off shows the enable dialog, a missing permission is requested,
            // both location providers off shows the settings dialog, and otherwise the picker
            // opens.
            case R.id.fabAdd: {
                if (wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        if (hasLocationPermission()) {
                            if (isLocationDisabled()) {
                                showLocationDialog();
                            } else {
                                startWifiSelection();
                            }
                        } else {
                            requestLocationPermission();
                        }
                    } else {
                        showWifiDisabledDialog();
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 matches requestLocationPermission, and only the first result is read because one
        // permission is requested. A denial does nothing. A grant re-runs every check in
        // startWifiSelection, since Wi-Fi or location may have changed in the meantime.
        if (requestCode == 111) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startWifiSelection();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views tagged with an Integer are treated as the position of the row to delete.
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            // position is an int, so List.remove(int) removes by index rather than by matching a
            // string; tag 0 removes the first saved name.
            savedWifiList.remove(position);
            savedWifiAdapter.notifyDataSetChanged();
            // The shortened list is written back at once, so the stored list matches the screen.
            RememberHelper.setWifiFencingList(savedWifiList);
            // Only the empty case changes visibility here; loadWifiList shows the RecyclerView
            // again later.
            if (savedWifiList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyCl.setVisibility(View.VISIBLE);
            }
            WidgetManager.showWifiFencing(this);
            if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) {
                HueNotifyService.startService(this, "ACTION", "UPDATE");
            }
            wifiListChanged = true;
        }
    }

    @Override
    public void onSave() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If the picker fragment is not found, nothing is closed or reloaded, but the widget, the
        // service and the change flag are still updated.
        Fragment fragment = fragmentManager.findFragmentByTag(FragmentWifiList.TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            mFragmentContainer.setVisibility(View.GONE);
            // Reloads from RememberHelper rather than from the fragment, so the rows show what is
            // stored after the picker's save.
            loadWifiList();
        }
        WidgetManager.showWifiFencing(this);
        if (ServiceUtils.isMyServiceRunning(this, HueNotifyService.class)) {
            HueNotifyService.startService(this, "ACTION", "UPDATE");
        }
        wifiListChanged = true;
    }

    @Override
    public void onCancel() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FragmentWifiList.TAG);
        // Closes the picker without reloading or notifying anyone, so the list stays as it was.
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            mFragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Starts nothing: it installs the overlay's empty click listener and syncs the overlay and the
     * switch with the stored flag.
     */
    private void startServiceIfRunning() {
        // Swallows clicks so the overlay blocks the views beneath it
        mContainerRl.setOnClickListener(v -> {

        });
        boolean isEnabled = RememberHelper.isWifiFencingEnabled();
        updateContainer(isEnabled);
        mSwitch.setChecked(isEnabled);
    }

    private void updateContainer(boolean enable) {
        // Enabled hides the overlay and clears its background (resource 0 means none); disabled
        // shows it over the content with the translucent black background.
        mContainerRl.setBackgroundResource(enable ? 0 : R.color.colorTransparentBlack);
        mContainerRl.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    private void registerRewardListener() {
        // Creates the one list instance the adapter holds, and passes this activity to the
        // adapter. Later loads clear and refill it in place instead of replacing it, so the
        // adapter keeps seeing the same list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        savedWifiList = new ArrayList<>();
        savedWifiAdapter = new ListSavedWifiAdapter(savedWifiList, this);
        mRecyclerView.setAdapter(savedWifiAdapter);
    }


    private void loadWifiList() {
        savedWifiList.clear();

        // A null stored list leaves the screen empty.
        ArrayList<String> imagesData = RememberHelper.getWifiFencingList();
        if (imagesData != null) {
            savedWifiList.addAll(imagesData);
        }

        savedWifiAdapter.notifyDataSetChanged();
        // The RecyclerView is always made visible here, undoing the hide in onClick; the empty
        // view shows only when no names were loaded.
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyCl.setVisibility(savedWifiList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs after a permission grant or after Wi-Fi is switched on, and repeats the fabAdd checks.
     * When all of them pass, it shows flContainer and replaces its content with a new
     * FragmentWifiList under FragmentWifiList.TAG, the tag that onSave and onCancel look up.
     */
    private void startWifiSelection() {
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                if (hasLocationPermission()) {
                    if (isLocationDisabled()) {
                        showLocationDialog();
                    } else {
                        mFragmentContainer.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.flContainer, FragmentWifiList.newInstance(this), FragmentWifiList.TAG).
                                commit();
                    }
                } else {
                    requestLocationPermission();
                }
            } else {
                showWifiDisabledDialog();
            }
        }
    }

    private boolean isLocationDisabled() {
        // True only when both the GPS and the network providers are off; either one on counts as
        // enabled.
        return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showLocationDialog() {
        InformDialog.newInstance(
                getString(R.string.location_is_disabled),
                getString(R.string.location_is_disabled_sub),
                getString(R.string.yes), v -> {
                    // Yes opens the system location settings; the No handler is empty.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }, getString(R.string.no), v -> {

                }
        ).show(getFragmentManager(), InformDialog.TAG);
    }

    private void requestLocationPermission() {
        // The result comes back in onRequestPermissionsResult under request code 111.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 111);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void showWifiDisabledDialog() {
        InformDialog.newInstance(
                getString(R.string.wifi_is_disabled),
                getString(R.string.wifi_is_disabled_sub),
                getString(R.string.yes), v -> {
                    // Turns Wi-Fi on, blocks the current thread for 300 ms, then re-runs
                    // startWifiSelection; if Wi-Fi still reads as off by then, this dialog appears
                    // again.
                    wifiManager.setWifiEnabled(true);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startWifiSelection();
                }, getString(R.string.no), v -> {

                }
        ).show(getFragmentManager(), InformDialog.TAG);
    }
}
