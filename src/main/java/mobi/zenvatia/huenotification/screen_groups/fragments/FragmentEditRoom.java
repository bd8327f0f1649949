/*
 * Creates or edits a room through a name field, a room class label and a checkable list of every
 * light on the bridge. onActivityCreated reads the group from the arguments, or builds a new
 * living-room group when none was passed. It copies the group's light ids into a fresh list, fills
 * the fields, then gives the group's id list to CheckLightAdapter, so checking a row edits the
 * group and the adapter reads it on rebind. Each name edit is checked against existing room names
 * and enables or disables save. Save, delete and class taps go to the Callback, which acts on the
 * finished group.
 */
package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.GroupObj;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.constance.HueConstance;
import mobi.zenvatia.huenotification.data.LightObj;
import mobi.zenvatia.huenotification.helpers.HueManager;
import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;
import mobi.zenvatia.huenotification.screen_groups.CheckLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.ScreenSelectRoom;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightAdapter;
import mobi.zenvatia.huenotification.screen_groups.bases.BaseLightViewHolder;

public class FragmentEditRoom extends Fragment implements BaseLightViewHolder.LightCallback {
    /**
     * Bundle key for the GroupObj parcelable; when it is absent the fragment starts a new group.
     */
    public static final String EXTRA_GROUP = "group";
    public static final String TAG = FragmentEditRoom.class.getName();
    @BindView(R.id.fragment_edit_light_select_rcv) RecyclerView mLightRcv;
    @BindView(R.id.fragment_edit_room_ed) EditText mRoomNameEd;
    @BindView(R.id.fragment_edit_name_caption) TextView mAlertTv;
    @BindView(R.id.fragment_edit_room_class) TextView mRoomClass;
    @BindView(R.id.fragment_edit_group_save) Button mSaveBtn;
    @BindView(R.id.fragment_edit_name_delete) TextView mDeleteBtn;

    /**
     * Set by newInstance, or in onAttach from a parent fragment or host that implements Callback.
     * Otherwise it is null, and then save, delete and class taps do nothing.
     */
    private Callback callback;
    /**
     * Working copy of the room. The name watcher, the light checks and updateGroupClass all write
     * into it, and the save and delete taps hand it to the callback.
     */
    private GroupObj group; //Store the group
    /**
     * Indexed by adapter position: blinkLight and getLightAt turn a row position into a light
     * through this list, so its order must match the list the adapter was built with.
     */
    private List<LightObj> allLights; //Store the list of lights search from bridge.
    private BaseLightAdapter lightAdapter; //Handler list of lights
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every change, including the setText in populateFields, so a loaded name is
            // checked too. group must already be set by then, which the order in onActivityCreated
            // ensures.
            String name = s.toString();

            //Check for the name
            boolean contain = HueManager.containRoomName(group.getIdentify(), name, BridgeSingleton.getInstance());

            // On a clash the alert shows, save is disabled and the name is not stored, so group
            // keeps the last accepted name.
            if(contain) {
                mAlertTv.setVisibility(View.VISIBLE);
                mSaveBtn.setEnabled(false);
            } else {
                mAlertTv.setVisibility(View.GONE);
                group.setName(name);
                mSaveBtn.setEnabled(true);
            }

        }
    };

    /**
     * The callback is set on the instance, not put in the arguments, so a fragment the system
     * recreates loses it and depends on onAttach to find one.
     */
    public static FragmentEditRoom newInstance(GroupObj groupObj, Callback callback) {
        Bundle args = new Bundle();
        // A null group leaves EXTRA_GROUP out of the bundle, which makes onActivityCreated create
        // a new room.
        if(groupObj != null){
            args.putParcelable(EXTRA_GROUP, groupObj);
        }
        FragmentEditRoom fragment = new FragmentEditRoom();
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback passed to newInstance wins; otherwise a parent fragment that implements
        // Callback is preferred over the host context.
        if(callback == null){
            Fragment parent = getParentFragment();
            if(parent instanceof Callback){
                callback = (Callback) parent;
            } else if(context instanceof Callback){
                callback = (Callback) context;
            }
        }
    }


    /**
     * Stores a new room class in the group and updates the label; throws NullPointerException
     * through checkGroupInitialized if the group is not set yet.
     */
    public void updateGroupClass(GroupClass groupClass){
        checkGroupInitialized();
        group.setGroupClass(groupClass);
        showGroupClass(groupClass);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_group, container, false);
        ButterKnife.bind(this, view);
        // The watcher is added here, before onActivityCreated fills the name, so that first
        // setText is also checked.
        addNameWatcher();
        return view;
    }

    @OnClick(R.id.fragment_edit_light_class_root) public void onClassClicked(){
        checkGroupInitialized();
        if(callback != null){
            callback.showClassFragment(group.getGroupClass());
        }
    }

    @OnClick(R.id.fragment_edit_name_delete) public void onDeleteClicked(){
        if(callback != null){
            callback.deleteGroup(group);
        }
    }

    @OnClick(R.id.fragment_edit_group_save) public void onSaveClicked(){
        checkGroupInitialized();
        if(callback != null){
            // Checks run in order: name, then lights, then create or modify. The first failing
            // check sends its alert and stops.
            if(group.getName().isEmpty()){
                callback.alertNameEmpty();
                return;
            }
            List<String> lightsIds = group.getLightsIdentifies();
            if(lightsIds == null || lightsIds.isEmpty()){
                callback.alertSelectLights();
                return;
            }
            // A group that carries an identify goes to onModifyGroup; one without, such as the
            // group from createNewGroup, goes to onCreateNewGroup.
            if(group.getIdentify() != null){
                callback.onModifyGroup(group);
            } else {
                callback.onCreateNewGroup(group);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden each time the fragment stops, so it does not stay open after the
        // screen is left.
        hideKeyboard();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendScreenName2();
        // The group must be in place before populateFields, initLightsIdentifies and
        // setupLightList, because each of them reads it; createNewGroup covers a missing argument.
        readGroupArgument();

        //If group is null, then create new group
        if(group == null) {
            createNewGroup();
        }
        populateFields();
        // Copies the ids into a new ArrayList, so later adds and removes work on a list this
        // fragment created, whatever list the parcel supplied.
        initLightsIdentifies();

        // The lights are fetched once per onActivityCreated, and their order fixes the row
        // positions that the callbacks receive.
        allLights = HueManager.getAllLight(BridgeSingleton.getInstance());
        setupLightList();
    }

    private void sendScreenName2() {
        Activity activity = getActivity();
        if(activity == null || !(activity instanceof ScreenSelectRoom)) return;

        ((ScreenSelectRoom)activity).sendScreenName("Screen Edit room");
    }

    @Override
    public void blinkLight(int position) {
        if(position < 0 || allLights == null || allLights.isEmpty()) return;
        LightObj lightObj = allLights.get(position);
        if(lightObj == null) return;
        String identify = lightObj.getIdentify();
        HueHelper.blinkLight(identify, BridgeSingleton.getInstance());

    }

    @Override
    public void onLightEnableCheckedChange(int position, boolean enable) {
        checkGroupInitialized();

        LightObj lightObj = getLightAt(position);
        if(lightObj == null) return;
        String identify = lightObj.getIdentify();
        if(TextUtils.isEmpty(identify)) return;


        List<String> lightsIdentifies = group.getLightsIdentifies();
        if(lightsIdentifies == null) return;
        // Adding only when the id is absent keeps ids unique, so one uncheck removes the light
        // fully. The adapter was built with group.getLightsIdentifies(), and notifyItemChanged
        // rebinds this row so it reads the new selection.
        if(enable){
            if(!lightsIdentifies.contains(identify)){
                lightsIdentifies.add(identify);
            }
        } else {
            lightsIdentifies.remove(identify);
        }
        if(lightAdapter != null){
            lightAdapter.notifyItemChanged(position);
        }

    }



    /**
     * Simple function which help to control keyboard. Hide keyboard when the
     * fragment is hide.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if(activity != null) {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                // The keyboard is hidden only when the input manager is active and a focused view
                // with a window token exists; otherwise nothing happens.
                if (mgr.isActive()) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        IBinder windowToken = view.getWindowToken();
                        if (windowToken != null) {
                            mgr.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Simple function to add name watcher to EditText
     */
    private void addNameWatcher() {
        mRoomNameEd.addTextChangedListener(nameWatcher);
    }

    /**
     * Function to make sure the list of ids is never null.
     */
    private void initLightsIdentifies() {
        // Must run after readGroupArgument or createNewGroup has set the group.
        if(group == null) throw  new NullPointerException("Group is not initialize yet");
        List<String> newList = new ArrayList<>();
        List<String> ids = group.getLightsIdentifies();
        if(ids != null) {
            newList.addAll(ids);
        }
        group.setLightsIdentifies(newList);
    }

    /**
     * Function to create the new group
     */
    private void createNewGroup() {
        group = new GroupObj();
        // A new room defaults to the living-room class and the room type with no lights, so save
        // asks for a light selection until one is checked.
        group.setGroupClass(GroupClass.LIVING_ROOM);
        group.setType(GroupType.ROOM);
        group.setLightsIdentifies(new ArrayList<>());
    }
    private void setupLightList(){
        Activity activity = getActivity();
        // Without an activity no adapter is set and lightAdapter stays null, which
        // onLightEnableCheckedChange allows for.
        if(activity == null) return;

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mLightRcv.setLayoutManager(layoutManager);

        lightAdapter = new CheckLightAdapter(allLights, this, group.getLightsIdentifies());
        mLightRcv.setAdapter(lightAdapter);
    }
    private void populateFields(){
        checkGroupInitialized();
        //Check visibility of delete button
        if(!TextUtils.isEmpty(group.getIdentify())){
            mDeleteBtn.setVisibility(View.VISIBLE);
        }
        mRoomNameEd.setText(group.getName());
        showGroupClass(group.getGroupClass());
    }

    private void showGroupClass(GroupClass groupClass) {
        if(groupClass == null) return;
        // HueConstance maps the class to a string resource id, which is resolved through the
        // activity, so the label is left unchanged while detached.
        int stringId = HueConstance.getClassName(groupClass);
        Activity activity = getActivity();
        if(activity != null){
            mRoomClass.setText(activity.getString(stringId));
        }
    }

    private void readGroupArgument(){
        Bundle args = getArguments();
        if(args != null){
            group = args.getParcelable(EXTRA_GROUP);
        }
    }

    /**
     * Returns null for any position outside allLights, so a -1 or stale position makes the caller
     * return early.
     */
    private LightObj getLightAt(int position){
        if(allLights != null) {
            if(position >= 0 && position < allLights.size()){
                return allLights.get(position);
            }
        }
        return null;
    }




    /**
     * Interface to handle event and display other fragment
     */
    public interface Callback {
        void showClassFragment(GroupClass groupClass);
        void onCreateNewGroup(GroupObj groupObj);
        void onModifyGroup(GroupObj groupObj);
        void alertNameEmpty();
        void alertSelectLights();
        void deleteGroup(GroupObj groupObj);
    }

    /**
     * Throws before any action that needs the group can run ahead of onActivityCreated.
     */
    private void checkGroupInitialized() {
        if(group == null) throw  new NullPointerException("Group is not initialize yet");
    }
}
