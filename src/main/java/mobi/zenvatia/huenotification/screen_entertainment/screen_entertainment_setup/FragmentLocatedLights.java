/*
 * Lets the user place each selected light on the entertainment area and sends the resulting
 * positions to the host. The light ids come from the arguments through parseData, and
 * configDragDropViews adds one draggable icon per id to the area that getEntertainmentAreaV hands
 * to the base class. When the activity is created the fragment registers for group update results,
 * switches each selected light on the bridge to the icons' default color and hides the progress
 * view. The continue button sends getLocations() to the callback and shows progress until
 * onCreateGroupSuccess or onCreateGroupFailed hides it.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableView;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.BaseFragmentLocationLight;
import mobi.zenvatia.huenotification.screen_entertainment.BaseScreenEntertainment;

public class FragmentLocatedLights extends BaseFragmentLocationLight
        implements BaseScreenEntertainment.OnUpdateGroupCallback {

    public static final String TAG = FragmentLocatedLights.class.getName();

    /**
     * Absent from the arguments when newInstance got null ids; parseData then ends with lightIds
     * null, which configDragDropViews and highlightLights both treat as nothing to do.
     */
    public static final String KEY_LIGHT_IDS_NEED_POSITION = "lightIds";

    @BindView(R.id.fragment_position_drag_drop_root)
    DraggableViewGroup mDraggableRootV;

    @BindView(R.id.fragment_continue)
    Button mAreaBtn;

    @BindView(R.id.fragment_position_progress)
    View mProgressV;

    private List<String> lightIds;

    /**
     * Set by newInstance, or by onAttach from a host that implements Callback when the fragment
     * was recreated without it.
     */
    private Callback callback;

    public static FragmentLocatedLights newInstance(ArrayList<String> lightIds, Callback callback) {
        Bundle args = new Bundle();

        if (lightIds != null) {
            args.putStringArrayList(KEY_LIGHT_IDS_NEED_POSITION, lightIds);
        }

        FragmentLocatedLights fragment = new FragmentLocatedLights();
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment the system recreates gets its callback back from the host. Platform
        // fragments call onAttach(Context) only from API 23, this one on every level.
        if (callback == null && activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseScreenEntertainment) {
            ((BaseScreenEntertainment)activity).addUpdateGroupListener(this);
        }

        // Lights are switched on first; hiding the progress view here leaves it visible only
        // between a continue click and the group result.
        highlightLights();
        mAreaBtn.setText(getString(R.string.fragment_position_test_area));
        hideProgress();
    }

    @Override
    public void onDestroyView() {
        // Registered again in onActivityCreated when the view is made again.
        Activity activity = getActivity();
        if (activity instanceof BaseScreenEntertainment) {
            ((BaseScreenEntertainment) activity).addUpdateGroupListener(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void configDragDropViews(Context context) {
        // Each icon carries its light id in the tag and knows the area size so it can be placed
        // inside it. Three colors are set for the default, locating and located states, and each
        // icon starts in the default state.
        if (context != null && lightIds != null && !lightIds.isEmpty()) {
            // Get views dimens.
            int areaWidth = mDragDropRootV.getWidth();
            int areaHeight = mDragDropRootV.getHeight();

            for (String lightId : lightIds) {
                // Create light icon view
                DraggableView lightV = new DraggableView(context);
                lightV.setImageResource(R.drawable.icn_light);
                lightV.setTag(R.id.tag_value, lightId);
                lightV.setAreaWidth(areaWidth);
                lightV.setAreaHeight(areaHeight);
                lightV.setColorDefault(0xFFFF4081);
                lightV.setColorLocating(0x00FFFFFF);
                lightV.setColorLocated(0xFFFF0000);
                lightV.applyColorDefault();

                // Add view to layout
                mDragDropRootV.addView(lightV);
            }
        }
        // Runs even when no icon was added.
        mDragDropRootV.requestLayout();
    }

    @Override
    protected DraggableViewGroup getEntertainmentAreaV() {
        // The bound area view, handed to the base class; mDragDropRootV used elsewhere is the base
        // class's own field.
        return mDraggableRootV;
    }

    @Override
    protected void parseData() {
        lightIds = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty list; the result is null when the arguments hold no ids.
            lightIds = arguments.getStringArrayList(KEY_LIGHT_IDS_NEED_POSITION);
        }
    }

    @Override
    public void onAllChildLocated() {
        mAreaBtn.setEnabled(true);
    }

    @OnClick(R.id.fragment_continue)
    public void onTestAreaClicked() {
        // Positions come from the base class; progress is shown even without a callback, so then
        // nothing will hide it until a group result arrives.
        List<GroupLightLocation> lightLocations = getLocations();

        if (callback != null) {
            callback.onLightLocated(lightLocations);
        }

        showProgress();
    }

    @OnClick(R.id.fragment_back)
    public void onBackClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreateGroupSuccess() {
        hideProgress();
    }

    @Override
    public void onCreateGroupFailed() {
        hideProgress();
    }

    @Override
    protected void configViews() {
        super.configViews();
        // mDragDropRootV belongs to the base class and may be unset, so the registration is
        // guarded.
        if (mDragDropRootV != null) {
            mDragDropRootV.setCallback(this);
        }
    }

    /**
     * Uses the same color value as the icons' default color, so each physical light matches its
     * icon. Empty ids are skipped, and the light is looked up on the shared bridge instance.
     */
    private void highlightLights() {
        if (lightIds == null || lightIds.isEmpty()) {
            return;
        }
        for (String lightId : lightIds) {
            if (TextUtils.isEmpty(lightId)) {
                continue;
            }
            HueHelper.changeLightState(HueHelper.getLightPoint(BridgeSingleton.getInstance(), lightId),
                    0xFFFF4081, 255, 0, true);
        }
    }

    private void showProgress() {
        mProgressV.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mProgressV.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_position_lights;
    }

    /**
     * Implemented by the host activity, which onAttach relies on to restore the callback.
     */
    public interface Callback {
        void onLightLocated(List<GroupLightLocation> locations);
    }
}
