/*
 * Shared base for fragments that show a list of lights under a caption, with a floating action
 * button, and track which light ids are selected. onCreateView inflates the layout and binds the
 * three views. onActivityCreated then fills mSelectedIds from saved state or from the arguments,
 * calls displayCaption, sets a vertical layout manager and finally calls setupAdapter, so
 * subclasses can rely on the selection and views being ready in those hooks. Subclasses report
 * check changes through onSelectIdsCheckedChange, and onSaveInstanceState writes the selection
 * under getKey so the next recreation restores it.
 */
package mobi.zenvatia.huenotification.screen_groups.bases;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.StringUtils;

public abstract class BaseFragmentLightSetting extends Fragment {

    @BindView(R.id.fragment_entertainment_group_rcv) protected RecyclerView mLightRcv;
    @BindView(R.id.fragment_light_setting_caption) protected TextView mCaptionTv;
    @BindView(R.id.fragment_light_group_action) protected FloatingActionButton mMoreBtn;
    /**
     * Ids of the selected lights. getSelectedIds returns this same list object, so changes made
     * here are seen by anyone holding that reference until the field is replaced.
     */
    protected List<String> mSelectedIds;

    /**
     * On select lights checked change
     */
    protected void onSelectIdsCheckedChange(String id, boolean isChecked) {
        // Null or empty ids are ignored, so they never enter the selection.
        if(TextUtils.isEmpty(id)) return;
        if(isChecked){
            if(mSelectedIds == null){
                mSelectedIds = new ArrayList<>();
            }
            // Keeps the list free of duplicates: checking an id twice adds it once, so a single
            // remove on uncheck clears it fully.
            if(!mSelectedIds.contains(id)) {
                mSelectedIds.add(id);
            }
        } else {
            mSelectedIds.remove(id);
        }
    }

    /**
     * Handle click on the more button
     */
    protected abstract void clickMore();

    /**
     * Display caption text
     */
    protected abstract void displayCaption();

    /**
     * Get data from bundle
     */
    protected void parseData(String key){
        // Starts from an empty list even when there are no arguments, so after this call
        // mSelectedIds is never null.
        mSelectedIds = new ArrayList<>();
        Bundle args = getArguments();
        if(args != null){
            boolean hasData = args.containsKey(getKey());
            if(hasData){
                ArrayList<String> lightsIds = args.getStringArrayList(key);
                if(lightsIds != null) {
                    mSelectedIds.addAll(lightsIds);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty selection is not written. On restore getStringArrayList then returns null, and
        // onActivityCreated falls back to an empty list.
        if(mSelectedIds != null && !mSelectedIds.isEmpty()) {
            outState.putStringArrayList(getKey(), StringUtils.convertArray(mSelectedIds));
        }
    }

    /**
     * The binding class routes taps here through a debounced listener; subclasses supply the
     * action in clickMore.
     */
    @OnClick(R.id.fragment_light_group_action) public void onMoreClicked(){
        clickMore();
    }


    protected abstract String getKey();
    protected abstract void setupAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lights_groups_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When recreated from saved state, the selection is taken from that state instead of the arguments.
        // The selection is loaded before setupAdapter runs, so the adapter can be given it.
        if(savedInstanceState != null) {
            // The list is replaced, not cleared, so a list handed out earlier by getSelectedIds
            // keeps its old contents.
            mSelectedIds = new ArrayList<>();
            ArrayList<String> savedIds = savedInstanceState.getStringArrayList(getKey());
            if(savedIds != null) {
                mSelectedIds.addAll(savedIds);
            }
        } else {
            parseData(getKey());
        }

        displayCaption();
        initLayoutManager();

        setupAdapter();
    }

    /**
     * Initiate layout of recyclerview
     */
    private void initLayoutManager() {
        // Without an attached activity no layout manager is set.
        if(getActivity() == null) return;
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        mLightRcv.setLayoutManager(llm);
    }

    public List<String> getSelectedIds() {
        return mSelectedIds;
    }
}
