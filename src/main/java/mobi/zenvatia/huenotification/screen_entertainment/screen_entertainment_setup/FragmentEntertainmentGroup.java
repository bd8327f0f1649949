/*
 * Shows the bridge's entertainment groups in a list and passes clicks on a group, its edit action
 * or the add button to a Callback. Views are bound in onCreateView. onActivityCreated then loads
 * the groups, sets the layout manager and builds the adapter over that same list object. Each
 * onResume switches between a connect prompt and the content depending on bridge state, and
 * updateEntertainment refills the shared list in place so the adapter sees the new items.
 */
package mobi.zenvatia.huenotification.screen_entertainment.screen_entertainment_setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;
import mobi.zenvatia.huenotification.huemanager.utils.HueBridgeUtils;
import mobi.zenvatia.huenotification.huemanager.utils.HueGroupHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_entertainment.GroupAdapter;
import mobi.zenvatia.huenotification.screen_entertainment.GroupEditableViewHolder;
import mobi.zenvatia.huenotification.screen_entertainment.GroupEntertainmentAdapter;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;

public class FragmentEntertainmentGroup extends Fragment
        implements GroupEditableViewHolder.Callback {
    public static final String TAG = FragmentEntertainmentGroup.class.getName();
    @BindView(R.id.fragment_entertainment_group_rcv)
    protected RecyclerView mGroupsRcv;
    @BindView(R.id.fragment_entertainment_no_bridge_tv)
    TextView mNoBridgeTv;
    @BindView(R.id.fragment_entertainment_connect)
    Button mConnectBtn;
    @BindView(R.id.fragment_entertainment_add)
    FloatingActionButton mAddBtn;
    @BindView(R.id.fragment_entertainment_group_contain)
    View mGroupsContainV;
    @BindView(R.id.fragment_entertainment_empty)
    TextView mEmptyTv;
    private GroupAdapter groupAdapter;
    /**
     * Shared with the adapter. It is replaced only in loadGroups and otherwise changed in place;
     * it is null until onActivityCreated.
     */
    private List<GroupItem> groups;
    private Callback callback;

    public static FragmentEntertainmentGroup newInstance(Callback callback) {
        Bundle args = new Bundle();
        FragmentEntertainmentGroup fragment = new FragmentEntertainmentGroup();
        // The callback lives in a plain field, not in the arguments bundle. A fragment recreated
        // by the system takes the host's in onAttach; without one, clicks are ignored.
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
    public void onResume() {
        super.onResume();
        refreshBridgeState();
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP returns to an existing ScreenMain in the task, dropping
     * the activities above it, and hands it the intent through onNewIntent instead of creating a
     * new instance.
     */
    @OnClick(R.id.fragment_entertainment_connect)
    public void onConnectClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ScreenMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("autoConnect", true);
            startActivity(intent);
        }
    }

    /**
     * Runs on every resume, so after coming back from ScreenMain the view matches the current
     * bridge state without rebuilding the fragment.
     */
    private void refreshBridgeState() {
        boolean bridgeConnected = HueBridgeUtils.isBridgeConnected(
                BridgeSingleton.getInstance());

        if (!bridgeConnected) {
            setNoBridgeVisible(true);
            setContentVisible(false);
        } else {
            setNoBridgeVisible(false);
            setContentVisible(true);
        }
    }

    /**
     * When hidden, all three views go GONE. When shown, item count decides between the empty text
     * and the list; for example, an adapter with 0 items shows only the empty text. That choice is
     * made only here, so updateEntertainment does not change it until the next resume.
     */
    private void setContentVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        mAddBtn.setVisibility(visibility);
        mGroupsContainV.setVisibility(visibility);
        mEmptyTv.setVisibility(visibility);
        if (isVisible) {
            //Show the list or the empty text depending on the data
            if (groupAdapter == null || groupAdapter.getItemCount() <= 0) {
                mEmptyTv.setVisibility(View.VISIBLE);
                mGroupsRcv.setVisibility(View.GONE);
            } else {
                mEmptyTv.setVisibility(View.GONE);
                mGroupsRcv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the prompt keeps its layout space while hidden.
     */
    private void setNoBridgeVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        mNoBridgeTv.setVisibility(visibility);
        mConnectBtn.setVisibility(visibility);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_entertainment_groups_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Ignored before onActivityCreated, while groups is null, and a null argument empties the
     * list. The list object is kept rather than replaced because the adapter holds it.
     */
    public void updateEntertainment(List<GroupItem> groups) {
        if (this.groups == null) {
            return;
        }

        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }

        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. The groups must be loaded before the
     * adapter is built over them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadGroups();
        setupLayoutManager();
        setupAdapter();
    }

    /**
     * Positions outside 0 to size-1 are dropped (position 3 with 3 groups, for example), and
     * without a callback the click is ignored.
     */
    @Override
    public void onGroupClicked(int position) {
        if (position < 0 || this.groups == null || position >= this.groups.size()) {
            return;
        }

        GroupItem groupItem = this.groups.get(position);
        if (this.callback != null) {
            this.callback.onGroupClicked(groupItem);
        }
    }

    @OnClick(R.id.fragment_entertainment_add)
    public void onAddClicked() {
        if (this.callback != null) {
            this.callback.createNewEntertainment();
        }
    }

    /**
     * Same bounds rule as onGroupClicked, forwarding the item to the edit callback instead.
     */
    @Override
    public void onEditClicked(int position) {
        if (position < 0 || this.groups == null || position >= this.groups.size()) {
            return;
        }

        GroupItem groupItem = this.groups.get(position);
        if (this.callback != null) {
            this.callback.onEditClicked(groupItem);
        }
    }

    private void setupLayoutManager() {
        Activity activity = getActivity();
        if (activity != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mGroupsRcv.setLayoutManager(layoutManager);
        }
    }

    /**
     * Builds a fresh list each time, filled with the ENTERTAINMENT groups from the bridge
     * singleton.
     */
    private void loadGroups() {
        this.groups = new ArrayList<>();
        List<GroupItem> groups =
                HueGroupHelper.getAllGroupFiltered(GroupType.ENTERTAINMENT,
                        BridgeSingleton.getInstance());
        this.groups.addAll(groups);
    }

    /**
     * The adapter gets this fragment as its row callback, so row clicks come back to
     * onGroupClicked and onEditClicked with a position.
     */
    private void setupAdapter() {
        this.groupAdapter = new GroupEntertainmentAdapter(this.groups, this);
        mGroupsRcv.setAdapter(this.groupAdapter);
    }

    /**
     * Implemented by the host, which gets the GroupItem itself rather than its position.
     */
    public interface Callback {
        void createNewEntertainment();

        void onGroupClicked(GroupItem groupItem);

        void onEditClicked(GroupItem groupItem);
    }
}
