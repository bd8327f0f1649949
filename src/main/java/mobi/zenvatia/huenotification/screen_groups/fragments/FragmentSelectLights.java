package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_groups.FragmentLightPagerAdapter;
import mobi.zenvatia.huenotification.screen_groups.ScreenSelectRoom;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.StringUtils;

/**
 * Display the list of Lights + Groups of Bridges
 * suggest person to select some of it
 */
public class FragmentSelectLights extends Fragment implements ViewPager.OnPageChangeListener, FragmentGroupSetting.Callback, FragmentLightsSetting.Callback {

    public static final String TAG = FragmentSelectLights.class.getName();

    /**
     * Callback
     */
    private Callback callback;

    @BindView(R.id.screen_setting_pager)
    ViewPager mPager;

    @BindView(R.id.screen_setting_tab_layout)
    TabLayout mTabLayout;

    /**
     * List of fragment
     * for lights and groups on Bridges
     */
    private List<Fragment> fragments;

    /**
     * Kept across refreshContent, so the pager reopens on the same tab after onResume. 0 is the
     * group tab and 1 is the lights tab, the order set by setupFragments.
     */
    private int pageIndex;


    @BindView(R.id.fragment_room_light_save)
    Button mSaveBtn;

    @BindView(R.id.fragment_room_light_setting_no_bridge_tv)
    TextView mNoBridgeConnectTv;

    @BindView(R.id.fragment_room_light_setting_connect)
    Button mConnectBtn;

    /**
     * Provide lists of light and group to present to
     * for selection
     */
    public interface Callback {

        /**
         * Press add new group
         */
        void onAddGroupClicked();

        /**
         * When user click on group on the List
         */
        void onGroupClicked(GroupObj group);

        void refreshLightGroup();

        void onSaveSelectedRooms(List<String> selectedGroup, List<String> selectedLights);
    }

    /**
     * Null or empty id lists are left out of the Bundle, so getArgumentIds returns null for them.
     */
    public static FragmentSelectLights newInstance( Callback callback, ArrayList<String> selectedGroupIds, ArrayList<String> selectLightIds) {
        Bundle bundle = new Bundle();

        if(selectLightIds != null && !selectLightIds.isEmpty()) {
            bundle.putStringArrayList("selectedLights", selectLightIds);
        }

        if(selectedGroupIds != null && !selectedGroupIds.isEmpty()) {
            bundle.putStringArrayList("selectedGroups", selectedGroupIds);
        }

        FragmentSelectLights fragment = new FragmentSelectLights();
        fragment.callback = callback;
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates gets its callback back from the host.
        if (callback == null && context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    /**
     * Returns null, not an empty list, when the child fragments are not built, for example when no
     * bridge is connected. Save then passes null to the callback.
     */
    public List<String> getSelectedLightIds() {
        if(fragments != null) {
            for(Fragment f : fragments) {
                if(f != null && f instanceof FragmentLightsSetting) {
                    return ((FragmentLightsSetting)f).getSelectedIds();
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_group, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void addNewGroup() {
        if(callback != null) {
            callback.onAddGroupClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments are cleared first so that, with no bridge, the selection getters return null
        // instead of lists from an earlier bridge.
        fragments = null;
        refreshContent();
    }

    @OnClick(R.id.fragment_room_light_save)
    public void onSaveClicked() {
        // Either list may be null; the callback receives it as it is.
        List<String> selectedLightIds = getSelectedLightIds();
        List<String> selectedGroupIds = getSelectedGroupIds();
        if(callback != null) {
            callback.onSaveSelectedRooms(selectedGroupIds, selectedLightIds);
        }
    }

    @Override
    public void onGroupClicked(GroupObj group) {
        if(callback != null) {
            callback.onGroupClicked(group);
        }
    }

    @OnClick(R.id.fragment_room_light_setting_connect)
    public void onConnectClicked() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            // move to screen main
            // auto connect will trigger
            Intent intent = new Intent(activity, ScreenMain.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing ScreenMain and removes the activities
            // above it instead of starting a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("autoConnect", true);
            startActivity(intent);
        }
    }

    @Override
    public void refreshLightGroup() {
        if(callback != null) {
            callback.refreshLightGroup();
        }
    }


    /**
     * Extract group ids from all of fragments to return back
     * @return list of ids of rooms has been selected
     */
    public List<String> getSelectedGroupIds() {
        // Uses the first FragmentGroupSetting in the list and returns null if there is none.
        if(fragments != null) {
            for(Fragment f : fragments) {
                if(f != null && f instanceof FragmentGroupSetting) {
                    return ((FragmentGroupSetting)f).getSelectedIds();
                }
            }
        }

        return null;
    }

    /**
     * Implement callback from ViewPager
     */
    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        reportScreenName();
    }

    /********************************** MANAGE CONTENTS ********************************************
     * Check if has bridge connect
     * - implement group, lights fragments
     * manage view pager
     *
     ***********************************************************************************************/

    /**
     * Check list of groups, lights has used already
     * Setup ViewPager with list of fragments suits its index
     */
    private void refreshContent() {
        Bridge bridge = BridgeSingleton.getInstance();
        // A null bridge means no bridge is connected, so only the connect prompt is shown and no
        // child fragments are built.
        if(bridge == null) {
            showNoBridgeViews();
            hideContent();
        } else {
            hideNoBridgeViews();
            showContent();
            // The fragments must exist before setupPager, which hands this list to the pager
            // adapter.
            setupFragments();
            setupPager();
        }
    }

    private void showContent() {
        mTabLayout.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.VISIBLE);
        mSaveBtn.setVisibility(View.VISIBLE);
    }

    private void hideNoBridgeViews() {
        mNoBridgeConnectTv.setVisibility(View.GONE);
        mConnectBtn.setVisibility(View.GONE);
    }

    private void hideContent() {
        mTabLayout.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mSaveBtn.setVisibility(View.GONE);
    }

    private void showNoBridgeViews() {
        mNoBridgeConnectTv.setVisibility(View.VISIBLE);
        mConnectBtn.setVisibility(View.VISIBLE);
    }

    private void setupFragments() {
        // The insertion order sets the tab positions, group first and lights second, and
        // reportScreenName relies on it.
        fragments = new ArrayList<>();

        // include group fragment
        fragments.add(createGroupFragment(StringUtils.convertArray(getArgumentIds("selectedGroups"))));

        // include light setting fragment
        fragments.add(createLightsFragment());
    }

    /**
     * Truyền danh sách đèn cần lựa chọn cho fragment
     */
    private Fragment createLightsFragment() {
        Bridge bridge = BridgeSingleton.getInstance();
        // get all lights that doesn't belongs to any groups
        List<LightObj> unGroupLights = HueManager.getUnGroupLights(bridge);
        // Earlier light selections are cut down to lights that are still ungrouped. If either list
        // is null or empty, the earlier selection is kept unchanged.
        List<String> selectedLightIds = intersectIds(getArgumentIds("selectedLights"),
                HueManager.getUnGroupLightIds(bridge));

        return FragmentLightsSetting.newInstance(HueManager.convertToArrayList(unGroupLights), StringUtils.convertArray(selectedLightIds), this);
    }

    /**
     * Tìm những group_id là room_id
     */
    private FragmentGroupSetting createGroupFragment(ArrayList<String> selectedGroupIds) {
        Bridge bridge = BridgeSingleton.getInstance();
        // find GroupObj belongs room class
        ArrayList<GroupObj> groups = HueManager.getAllGroupFiltered(GroupType.ROOM, bridge);

        // Selected group ids are checked against the bridge room map before they reach the group
        // tab.
        return FragmentGroupSetting.newInstance(groups,
                StringUtils.convertArray(HueManager.removeNotExistsGroupId(selectedGroupIds, HueHelper.getAllRoomMap(bridge))),
                this);
    }

    /**
     * Keep only the selected light ids that are contained in the given ids
     *
     * @param selectedLightIds list of light
     * @param groupLightIds list of light ids allowed to stay selected
     * @return the filtered list of selected light ids
     */
    private List<String> intersectIds(List<String> selectedLightIds, List<String> groupLightIds) {
        // Filters selectedLightIds in place and returns the same list. For example, selected
        // [1,4,7] with allowed [4,7,9] gives [4,7]. If either list is null or empty, the list
        // comes back untouched.
        if(selectedLightIds != null && !selectedLightIds.isEmpty() && groupLightIds != null && !groupLightIds.isEmpty()) {
            Iterator<String> iterator = selectedLightIds.iterator();
            while (iterator.hasNext()) {
                if(!groupLightIds.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }
        return selectedLightIds;
    }

    private List<String> getArgumentIds(String key) {
        // A null or empty key gives null.
        if(TextUtils.isEmpty(key)) return null;

        Bundle arguments = getArguments();
        if(arguments != null) {
            return arguments.getStringArrayList(key);
        }
        return null;
    }

    /**
     * Create adapter with fragment in list
     * include group fragment and lights fragment
     */
    private void setupPager() {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            FragmentLightPagerAdapter adapter = new FragmentLightPagerAdapter(getChildFragmentManager(), activity , fragments);
            mPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mPager);
            mPager.removeOnPageChangeListener(this);
            mPager.addOnPageChangeListener(this);
            // Restores the tab that was open before the refresh.
            mPager.setCurrentItem(pageIndex);
        }
    }

    private void reportScreenName() {
        // Report the screen name of the selected page
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof ScreenSelectRoom) {
            ((ScreenSelectRoom)activity).sendScreenName(pageIndex == 0 ? "Screen Select Room" : "Screen single light");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
