/*
 * Lists the lights that can be picked one by one, with selection kept by light id through the
 * inherited selection helpers. newInstance puts the lights and the selected ids into the arguments
 * bundle only when each is non-empty, and sets the callback field directly. parseData copies the
 * lights back into a list, and setupAdapter binds it to a SwitchLightAdapter together with
 * mSelectedIds. Row events come back through LightCallback, either to blink a light on the bridge
 * held by BridgeSingleton or to toggle its selection. The more button is redrawn as a refresh icon
 * and asks the callback to reload the lights.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_groups.SwitchLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseFragmentLightSetting;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;

/**
 * Show the list of lights on the bridge to user to select lights
 * of this app
 */
public class FragmentLightsSetting extends BaseFragmentLightSetting implements BaseLightViewHolder.LightCallback {

    public static final String TAG = FragmentLightsSetting.class.getName();

    /**
     * Argument key for the parcelable list of lights; it is absent when there are no lights.
     */
    public static final String EXTRA_LIGHTS = "extraLights";

    /**
     * Set only by newInstance, so every use checks it for null.
     */
    private Callback callback;
    /**
     * Never null after parseData: a missing argument leaves it empty rather than null.
     */
    private List<LightObj> lights;
    private BaseLightAdapter adapter;

    /**
     * Interface to listen how user refresh the list
     */
    public interface Callback {
        void refreshLightGroup();
    }

    /**
     * Create new Instance
     *
     * @param lightObjs         list of lights
     * @param selectLightIds    list of select light
     */
    public static FragmentLightsSetting newInstance(ArrayList<LightObj> lightObjs, ArrayList<String> selectLightIds, Callback callback) {
        Log.d(TAG, "newInstance: ");
        Bundle bundle = new Bundle();

        // An empty list is not stored, so parseData finds no value under the key and ends with an
        // empty list.
        if(lightObjs != null && !lightObjs.isEmpty()) {
            bundle.putParcelableArrayList(EXTRA_LIGHTS, lightObjs);
        }

        if(selectLightIds != null && !selectLightIds.isEmpty()) {
            // Same literal as getKey, so both name the same argument entry for the selected ids.
            bundle.putStringArrayList("selectedLights", selectLightIds);
        }

        FragmentLightsSetting fragment = new FragmentLightsSetting();
        fragment.setArguments(bundle);

        fragment.callback = callback;
        return fragment;
    }

    /**
     * Show a refresh icon on the more button
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On Lollipop and later the drawable is resolved against the activity theme, which needs a
        // non-null activity. Older releases use the one-argument overload, which takes no theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(getActivity() != null) {
                mMoreBtn.setImageDrawable(getResources().
                        getDrawable(R.drawable.ic_refresh_black, getActivity().getTheme()));
            }
        } else {
            mMoreBtn.setImageDrawable(getResources().
                    getDrawable(R.drawable.ic_refresh_black));
        }

    }

    /**
     * Read the list of lights from the arguments
     */
    @Override
    protected void parseData(String data) {
        super.parseData(data);
        // Rebuilt on each call, so parsing twice does not duplicate lights.
        lights = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<LightObj> lightObjs = arguments.getParcelableArrayList(EXTRA_LIGHTS);
            if (lightObjs != null) {
                lights.addAll(lightObjs);
            }
        }

    }

    @Override
    protected void setupAdapter() {
        // The adapter gets the same lights list and selection set that the row callbacks later
        // read and change.
        adapter = new SwitchLightAdapter(lights, this, mSelectedIds);
        mLightRcv.setAdapter(adapter);
    }

    @Override
    protected void displayCaption() {
        mCaptionTv.setText(getString(R.string.lights_setting_message));
    }

    @Override
    protected void clickMore() {
        if (callback != null) {
            callback.refreshLightGroup();
        }
    }

    @Override
    protected String getKey() {
        return "selectedLights";
    }

    /**
     * Call blink light effect for light
     *
     * @param position of light on the list
     */
    @Override
    public void blinkLight(int position) {
        if (position >= 0 && lights != null && !lights.isEmpty()) {
            // A position from the adapter indexes the same list it was given in setupAdapter.
            LightObj light = lights.get(position);
            if (light == null) return;

            // The light's identify value and the current bridge are passed to HueHelper to run the
            // blink.
            HueHelper.blinkLight(light.getIdentify(),
                    BridgeSingleton.getInstance());
        }
    }

    @Override
    public void onLightEnableCheckedChange(int position, boolean isChecked) {
        if (position >= 0 && lights != null && !lights.isEmpty()) {
            LightObj light = lights.get(position);
            if (light == null) return;

            // Selection is stored by identify value, so a light's selection follows the light
            // itself, not its row.
            onSelectIdsCheckedChange(light.getIdentify(), isChecked);

            // notify data change
            if (adapter != null) {
                // Only the toggled row is rebound, so its switch shows the new selection.
                adapter.notifyItemChanged(position);
            }
        }
    }

}
