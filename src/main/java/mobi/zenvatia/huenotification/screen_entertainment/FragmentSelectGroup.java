/*
 * Shows the groups passed in the arguments bundle as a selectable list and hands the chosen group
 * ids to a Callback when Continue is tapped. Once the view exists, onActivityCreated reads the
 * groups and initial ids from the bundle and builds a SelectableGroupAdapter around them. Taps and
 * checkbox changes arrive through SelectableGroupViewHolder.Callback. Each is forwarded to the
 * adapter, which owns the selection, and then the Continue button is re-evaluated so it is enabled
 * only while at least one id is selected. The host can show or hide the progress view through
 * updateLoadingAppearance.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;

public class FragmentSelectGroup extends Fragment implements SelectableGroupViewHolder.Callback {
    public static final String TAG = FragmentSelectGroup.class.getName();
    /**
     * Bundle keys for the group list and the preselected ids. Both are written in newInstance and
     * read back in loadGroups and getInitialSelectedIds.
     */
    public static final String EXTRA_GROUP = "selectableGroups";
    public static final String EXTRA_SELECTED_IDS = "selectedIds";

    /**
     * This field and the two below are assigned when ButterKnife.bind runs in onCreateView. Until
     * then they are null, so no code that touches them may run earlier.
     */
    @BindView(R.id.fragment_select_group_rcv)
    RecyclerView mGroupRcv;

    @BindView(R.id.fragment_continue)
    Button mContinueBtn;

    @BindView(R.id.fragment_position_progress)
    View mProgressV;

    private List<GroupItem> groups;
    private SelectableGroupAdapter groupAdapter;

    /**
     * Set by newInstance, or in onActivityCreated when the fragment is recreated. It can stay
     * null, and then Continue has no effect.
     */
    private Callback callback;

    /**
     * Groups and initial ids go into the arguments bundle. The callback is kept only in a field.
     * After the system recreates the fragment, it is taken from the parent fragment or the
     * activity if either implements Callback. Otherwise Continue does nothing.
     */
    public static FragmentSelectGroup newInstance(ArrayList<GroupItem> groups,
                                                  ArrayList<String> selectedIds,
                                                  Callback callback) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_GROUP, groups);
        args.putStringArrayList(EXTRA_SELECTED_IDS, selectedIds);
        FragmentSelectGroup fragment = new FragmentSelectGroup();
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.fragment_select_group, container, false);
        // Must run before onActivityCreated, because setupAdapter and updateContinueButton use the
        // bound RecyclerView and button.
        ButterKnife.bind(this, rootV);
        return rootV;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment is checked before the activity, so it wins when both implement
        // Callback. A callback set through newInstance is never replaced.
        if (callback == null) {
            if (getParentFragment() instanceof Callback) {
                callback = (Callback) getParentFragment();
            } else if (getActivity() instanceof Callback) {
                callback = (Callback) getActivity();
            }
        }
        // The order matters. The adapter is built from the groups loaded here, and
        // updateContinueButton does nothing until groupAdapter exists.
        loadGroups();
        setupAdapter(getInitialSelectedIds());
        updateContinueButton();
    }

    @Override
    public void onGroupClicked(int groupPosition) {
        // groupAdapter stays null if setupAdapter found no activity. The tap is then dropped, and
        // the button refresh below is a no-op as well.
        if (groupAdapter != null) {
            groupAdapter.tapOnGroup(groupPosition);
        }
        updateContinueButton();
    }

    @OnClick(R.id.fragment_continue)
    public void onContinueClicked() {
        if (callback != null && groupAdapter != null) {
            // Passes whatever list the adapter returns for its current selection. That list is not
            // copied here.
            callback.onSelectGroup(groupAdapter.getSelectedIds());
        }
    }

    @OnClick(R.id.fragment_back)
    public void onBackClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onGroupCheckedChange(boolean isChecked, int groupPosition) {
        if (groupAdapter != null) {
            groupAdapter.onGroupCheckedChange(isChecked, groupPosition);
        }
        updateContinueButton();
    }

    /**
     * INVISIBLE keeps the progress view's layout space, so the other views don't shift when
     * loading toggles. Call this only while the view is bound, because mProgressV is null before
     * onCreateView.
     */
    public void updateLoadingAppearance(boolean isLoading) {
        mProgressV.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateContinueButton() {
        if (groupAdapter != null) {
            List<String> selectedGroupIds = groupAdapter.getSelectedIds();
            // A null or empty selection disables Continue. For example, unchecking the last group
            // leaves an empty list, so the button turns off.
            mContinueBtn.setEnabled(selectedGroupIds != null && selectedGroupIds.isEmpty() == false);
        }
    }

    private void loadGroups() {
        groups = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // If arguments exist but the key is missing, Bundle returns null here. That null
            // replaces the empty list and is what the adapter receives.
            groups = args.getParcelableArrayList(EXTRA_GROUP);
        }
    }

    private void setupAdapter(List<String> selectedIds) {
        Activity activity = getActivity();
        if (activity != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            mGroupRcv.setLayoutManager(layoutManager);
            groupAdapter = new SelectableGroupAdapter(groups, selectedIds, this);
            mGroupRcv.setAdapter(groupAdapter);
        }
    }

    private List<String> getInitialSelectedIds() {
        List<String> ids = new ArrayList<>();
        Bundle bundle = getArguments();
        // The empty list is returned only when there are no arguments at all. A bundle without the
        // key yields null instead.
        return (bundle == null) ? ids : bundle.getStringArrayList(EXTRA_SELECTED_IDS);
    }

    /**************************************************
     * Callback
     **************************************************/
    public interface Callback {
        /**
         * Receives the adapter's selected group ids when Continue is tapped with a callback
         * present.
         */
        void onSelectGroup(List<String> selectedIds);
    }
}
