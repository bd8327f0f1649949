/*
 * Base RecyclerView adapter for a list of lights, some of which are marked selected by id.
 * onBindViewHolder reads the light at a position and fills its name and bridge text. It then has
 * the subclass show the selected state through bindHueStatus, and stores the position as a tag on
 * the row container so the view holder's click listener can report which row was tapped. The
 * selected-id list is held by reference, so changes made to it elsewhere show on the next bind.
 */
package mobi.zenvatia.huenotification.screen_groups.bases;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.LightObj;

public abstract class BaseLightAdapter extends RecyclerView.Adapter<BaseLightViewHolder> {

    private List<LightObj> lights;
    private List<String> selectedIds;
    protected BaseLightViewHolder.LightCallback mCallback;


    public BaseLightAdapter(List<LightObj> lightObjList, BaseLightViewHolder.LightCallback callback, List<String> selectedIds) {
        this.lights = lightObjList;
        this.mCallback = callback;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLightViewHolder holder, int position) {

        if(holder == null || lights == null || position < 0 || position >= lights.size()) return;
        LightObj lightObj = lights.get(position);
        if(lightObj == null) return;

        String identify = lightObj.getIdentify();

        // A light counts as selected when its identify string is in selectedIds; a null list means
        // no light is selected.
        boolean enable = selectedIds != null && selectedIds.contains(identify);
        bindLightView(lightObj, holder, position);

        bindHueStatus(enable, holder, position);

        // The tag is rewritten on every bind because recycled holders move between positions.
        holder.mContainerRl.setTag(R.id.tag_position, position);

    }

    private void bindLightView(LightObj lightObj, BaseLightViewHolder holder, int position) {
        if((holder == null) || (lightObj == null)) return;
        String name = lightObj.getName();

        Context context = holder.mLightNameTv.getContext();

        // An unnamed light gets the cell_light_name string formatted with its row index; at
        // position 2, for example, the text carries 2.
        String text = TextUtils.isEmpty(name) ? context.getString(R.string.cell_light_name, position) : name;


        holder.mLightNameTv.setText(text);

        String bridgeName = lightObj.getProductName();
        holder.mLightBridgeTv.setText(bridgeName);
    }

    protected abstract void bindHueStatus(boolean enable, BaseLightViewHolder holder, int position);


    @Override
    public int getItemCount() {
        return lights == null? 0: lights.size();
    }
}
