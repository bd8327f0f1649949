/*
 * Shows lights as rows with a checkbox, and relies on BaseLightAdapter for the light list, the
 * callback and the checked-identifier list. Each row is inflated from item_light_tickabke and gets
 * a CheckLightViewHolder that shares the adapter's callback. bindHueStatus receives a flag from
 * the base class, sets the checkbox to it, and tags the box with the row position so the holder's
 * listener can report which light changed.
 */
package mobi.zenvatia.huenotification.screen_groups;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;

public class CheckLightAdapter extends BaseLightAdapter {

    public CheckLightAdapter(List<LightObj> lights, BaseLightViewHolder.LightCallback callback, List<String> checkedLightIdentifies) {
        super(lights, callback, checkedLightIdentifies);
    }


    @NonNull
    @Override
    public BaseLightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_light_tickabke, viewGroup, false);
        return new CheckLightViewHolder(view, mCallback);
    }

    @Override
    protected void bindHueStatus(boolean supportHue, BaseLightViewHolder viewHolder, int position) {
        // Holders of any other type are ignored, since only CheckLightViewHolder has a checkbox to
        // set.
        if (viewHolder == null || !(viewHolder instanceof CheckLightViewHolder)) {
            return;
        }
        CheckLightViewHolder checkLightViewHolder = (CheckLightViewHolder) viewHolder;
        checkLightViewHolder.mLightCb.setChecked(supportHue);
        // The listener in CheckLightViewHolder reads this tag to learn which light was toggled, so
        // it is refreshed on every bind as views are recycled.
        checkLightViewHolder.mLightCb.setTag(R.id.tag_position, position);
    }
}
