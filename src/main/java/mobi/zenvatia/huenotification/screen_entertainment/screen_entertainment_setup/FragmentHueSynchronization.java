/*
 * Shows the entertainment area with every light placed at its stored position while a
 * synchronization runs, and tints the icon of whichever light the host reports in each color step.
 * newInstance puts the locations in the arguments and keeps the callback only in a field.
 * onCreateView binds the views, reads and sorts the locations, and registers a one-shot layout
 * listener that creates the light icons once the area has a real size. onActivityCreated registers
 * with a BaseScreenEntertainment host for color steps and then asks the callback to start
 * synchronizing. Each step clears every tint and paints one icon, found by the light identifier
 * stored in its tag.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.LightLocation;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableView;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.huemanager.utils.HueEntertainmentUtils;
import mobi.zenvatia.huenotification.huemanager.utils.LocationComparator;
import mobi.zenvatia.huenotification.screen_entertainment.BaseScreenEntertainment;

public class FragmentHueSynchronization extends Fragment implements BaseScreenEntertainment.OnColorStepCallback {

    /**
     * The host looks this fragment up by this tag to decide whether back must stop a running
     * synchronization.
     */
    public static final String TAG = FragmentHueSynchronization.class.getName();

    public static final String KEY_GROUP_LIGHT_LOCATION = "groupLightLocation";

    @BindView(R.id.fragment_position_drag_drop_root)
    DraggableViewGroup mLocationViewGroup;

    @BindView(R.id.fragment_continue)
    Button mContinueBtn;

    /**
     * Set only by newInstance and not saved in the arguments, so a fragment the system recreates
     * has no callback; every use checks for null.
     */
    private Callback callback;

    /**
     * Sorted once by loadLightLocations, so a list index is what onColorStep treats as a channel
     * id.
     */
    private List<LightLocation> lightLocations;

    /**
     * Removes itself before doing any work because adding icons and calling requestLayout start
     * further layout passes; without the removal every pass would add another full set of icons.
     * Waiting for layout matters because getWidth and getHeight are 0 before it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mLocationViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Populate light views after group layout done
            populateLightViews(mLocationViewGroup.getContext());
        }
    };

    public static FragmentHueSynchronization newInstance(ArrayList<LightLocation> lightLocations, Callback callback) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_GROUP_LIGHT_LOCATION, lightLocations);
        FragmentHueSynchronization fragment = new FragmentHueSynchronization();
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entertainment_synchronization, container, false);
        ButterKnife.bind(this, view);
        // Registered before the view is returned, so the listener is in place for the first layout
        // pass that gives the area its size.
        mLocationViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Must run here rather than later, since the layout listener reads lightLocations when the
        // first pass completes.
        loadLightLocations();
        mContinueBtn.setEnabled(true);
        return view;
    }

    private void loadLightLocations() {
        // Stays an empty list when there are no arguments, so populateLightViews and onColorStep
        // see an empty list, not null.
        lightLocations = new ArrayList<>();
        Bundle bundle = getArguments();

        if (bundle != null) {
            lightLocations = bundle.getParcelableArrayList(KEY_GROUP_LIGHT_LOCATION);
            sortLightLocations();
        }
    }

    private void sortLightLocations() {
        // The comparator's order decides which location each channel id selects in onColorStep.
        Collections.sort(lightLocations, new LocationComparator());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity hostActivity = getActivity();
        // Registration makes the host deliver onColorStep to this fragment.
        if (hostActivity != null && hostActivity instanceof BaseScreenEntertainment) {
            ((BaseScreenEntertainment) hostActivity).addColorStepCallback(this);
        }

        // Runs after registration, so the fragment is already registered as a listener when
        // synchronization is requested.
        if (callback != null) {
            callback.startSynchronize();
        }
    }

    @OnClick(R.id.fragment_back)
    public void onBackClicked() {
        // The cancel goes out before the back press; the host's back handling also stops
        // synchronization when it finds this fragment by TAG.
        if (callback != null) {
            callback.onCancelSynchronize();
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Resets all icons to a transparent filter; a missing or empty view list is a no-op.
     */
    private void clearDraggableColors() {
        List<DraggableView> draggableViews = mLocationViewGroup.getDraggableViews();
        if (draggableViews == null || draggableViews.isEmpty()) {
            return;
        }
        for (DraggableView view : draggableViews) {
            view.applyColorFilter(android.graphics.Color.TRANSPARENT);
        }
    }

    @Override
    public void onColorStep(int currentColor, int currentChannelId) {
        clearDraggableColors();
        if (lightLocations == null || lightLocations.isEmpty() || currentChannelId < 0 || currentChannelId >= lightLocations.size()) {
            return;
        }
        LightLocation lightLocation = lightLocations.get(currentChannelId);
        if (lightLocation == null) {
            return;
        }
        DraggableView draggableView = findViewByLightId(lightLocation.getLightIdentifier());
        if (draggableView != null) {
            draggableView.applyColorFilter(currentColor);
        }
    }

    @OnClick(R.id.fragment_continue)
    public void onDoneClicked() {
        if (callback != null) {
            callback.onSynchronizeComplete();
        }
    }

    /**
     * Linear search returning the first icon whose tag equals lightId; an empty id, no icons or no
     * match all give null, and onColorStep then tints nothing.
     */
    private DraggableView findViewByLightId(String lightId) {
        if (TextUtils.isEmpty(lightId)) {
            return null;
        }
        List<DraggableView> draggableViews = mLocationViewGroup.getDraggableViews();
        if (draggableViews == null || draggableViews.isEmpty()) {
            return null;
        }
        for (DraggableView view : draggableViews) {
            if (view == null || !lightId.equals(getLightIdentifierTag(view))) {
                continue;
            }
            return view;
        }
        return null;
    }

    /**
     * Converts each location's x and y to a pixel translation for the area's current size, so it
     * must run after layout. Icons are locked in place (drag off, marked located) since this
     * screen only displays positions. Null entries are skipped, and requestLayout runs even when
     * nothing was added.
     */
    private void populateLightViews(Context context) {
        if (context != null && lightLocations != null && !lightLocations.isEmpty()) {
            int areaWidth = mLocationViewGroup.getWidth();
            int areaHeight = mLocationViewGroup.getHeight();

            for (LightLocation lightLocation : lightLocations) {
                if (lightLocation == null) {
                    continue;
                }
                DraggableView lightV = new DraggableView(context);
                lightV.setImageResource(R.drawable.icn_light);
                lightV.setTag(R.id.tag_value, lightLocation.getLightIdentifier());
                lightV.setAreaWidth(areaWidth);
                lightV.setAreaHeight(areaHeight);

                lightV.setTranslationX(HueEntertainmentUtils.getViewX(lightLocation.getX(), areaWidth));
                lightV.setTranslationY(HueEntertainmentUtils.getViewY(lightLocation.getY(), areaHeight));

                lightV.setEnableDrag(false);
                lightV.setLocated(true);

                mLocationViewGroup.addView(lightV);
            }
        }
        mLocationViewGroup.requestLayout();
    }

    private String getLightIdentifierTag(DraggableView view) {
        if (view == null) {
            return null;
        }
        // The tag is the identifier stored by populateLightViews; a missing or non-String tag
        // yields null, so findViewByLightId skips that view.
        Object tagObject = view.getTag(R.id.tag_value);
        if (tagObject == null || !(tagObject instanceof String)) {
            return null;
        }
        return (String) tagObject;
    }

    /**
     * startSynchronize is called once the host activity exists, onSynchronizeComplete from the
     * continue button and onCancelSynchronize from the back button.
     */
    public interface Callback {
        void startSynchronize();
        void onSynchronizeComplete();
        void onCancelSynchronize();
    }
}
