/*
 * Base fragment for placing lights on a drag area. Subclasses supply the layout, the drag area and
 * the data parsing. This class inflates and binds the views, then waits for the first layout
 * before letting the subclass build draggable views. While a view is being dragged, the matching
 * light is set white and then told to alert once per second. When the view is dropped, the alerts
 * stop and the light is set red. getLocations converts each tagged view's translation into a Hue
 * position.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableView;
import mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup;
import mobi.zenvatia.huenotification.huemanager.utils.HueEntertainmentUtils;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public abstract class BaseFragmentLocationLight extends Fragment implements DraggableViewGroup.Callback {

    public static final String KEY_LIGHT_IDS_NEED_POSITION = "lightIds";
    public static final String TAG = BaseFragmentLocationLight.class.getName();

    protected DraggableViewGroup mDragDropRootV;
    /**
     * The light currently being located, or null when none is. The alert loop acts on this light,
     * and the color-change callback compares against it.
     */
    protected LightPoint mLocatingLight;
    protected Handler mHandler;
    /**
     * Self-reposting loop: each run alerts mLocatingLight and schedules itself 1000 ms later. It
     * ends only when mRunnable is removed from mHandler.
     */
    protected Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "on call alert:");
            HueHelper.lightAlert(mLocatingLight, Alert.SELECT);
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutRes(), container, false);
        // Binding happens before parseData and getEntertainmentAreaV, so subclasses can rely on
        // their bound fields in both.
        ButterKnife.bind(this, rootView);
        parseData();
        mDragDropRootV = getEntertainmentAreaV();
        if (mDragDropRootV != null) {
            // The drag area has no size until it is laid out, so building the draggable views
            // waits for the first global layout.
            this.mDragDropRootV.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        configViews();
        // The handler is created after parseData and configViews. Neither of them, nor any drag
        // callback, may use mHandler before this point.
        mHandler = new Handler();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the alert loop so it cannot keep alerting a light after the view is gone.
        mHandler.removeCallbacks(mRunnable);
        mLocatingLight = null;
        super.onDestroyView();
    }

    protected abstract int getLayoutRes();

    protected abstract DraggableViewGroup getEntertainmentAreaV();

    protected abstract void configDragDropViews(Context context);

    protected void configViews() {

    }

    protected abstract void parseData();

    @Override
    public void onChildLocating(DraggableView view) {
        // Cancels any alert loop for a previously dragged light before switching to the new one.
        mHandler.removeCallbacks(mRunnable);
        String lightId = getLightId(view);
        Log.d(TAG, "onChildLocating: id=" + lightId);
        if (!TextUtils.isEmpty(lightId)) {
            mLocatingLight = HueHelper.getLightPoint(BridgeSingleton.getInstance(), lightId);
            // Captured so the completion check can tell whether locating has moved on. Example: if
            // A is dragged and then B before A's white change completes, mLocatingLight is B, so
            // A's callback skips starting the loop.
            final LightPoint light = mLocatingLight;
            // The completion is posted to mHandler, so the loop starts on the handler's thread and
            // the comparison uses the field's state at that moment.
            HueHelper.changeColor(light, 0xFFFFFF, () -> mHandler.post(() -> {
                if (mLocatingLight == light) {
                    mRunnable.run();
                }
            }));
        }
    }

    @Override
    public void onChildLocated() {
        Log.d(TAG, "onChildLocated:");
        // Removing the callbacks first keeps an already scheduled run from alerting again after
        // the light turns red.
        mHandler.removeCallbacks(mRunnable);
        HueHelper.changeColor(mLocatingLight, Color.RED, null);
        mLocatingLight = null;
    }

    @Override
    public void onAllChildLocated() {

    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed on first call, so configDragDropViews runs once; later layouts do not
            // rebuild the draggable views.
            mDragDropRootV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            configDragDropViews(mDragDropRootV.getContext());
        }
    };

    protected String getLightId(DraggableView view) {
        if (view == null) {
            return null;
        }
        // Only a String tag stored under R.id.tag_value counts as a light id. Any other tag, or
        // none, gives null, and the view is skipped.
        Object tag = view.getTag(R.id.tag_value);
        if (tag != null && tag instanceof String) {
            return (String) tag;
        }
        return null;
    }

    protected GroupLightLocation getLightPosition(DraggableView view) {
        if (view == null) {
            return null;
        }
        String lightId = getLightId(view);
        if (TextUtils.isEmpty(lightId)) {
            return null;
        }
        GroupLightLocation location = new GroupLightLocation();
        location.setLightIdentifier(lightId);
        // Translations are converted relative to the view's area size. z is fixed at 0, so all
        // positions lie in one plane.
        location.setX(HueEntertainmentUtils.getHuePositionX(view.getTranslationX(), view.getAreaWidth()));
        location.setY(HueEntertainmentUtils.getHuePositionY(view.getTranslationY(), view.getAreaHeight()));
        location.setZ(0);
        return location;
    }

    /**
     * lấy ra danh sách vị trí các loại
     */
    protected List<GroupLightLocation> getLocations() {
        // Returns an empty list when there is no drag area. Null views and views without a string
        // id are skipped, so the list can be shorter than the number of views.
        List<GroupLightLocation> locations = new ArrayList<>();
        if (mDragDropRootV != null) {
            List<DraggableView> draggableViews = mDragDropRootV.getDraggableViews();
            for (DraggableView draggableView : draggableViews) {
                if (draggableView == null) {
                    continue;
                }
                GroupLightLocation location = getLightPosition(draggableView);
                if (location == null) {
                    continue;
                }
                locations.add(location);
            }
        }
        return locations;
    }
}
