package mobi.zenvatia.huenotification.screen_groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.RoomClass;
import mobi.zenvatia.huenotification.managers.RoomManager;
import mobi.zenvatia.huenotification.screen_groups.RoomClassAdapter;
import mobi.zenvatia.huenotification.screen_groups.RoomClassViewHolder;

/**
 * Fragment to show room class of Hue Bridge
 *
 */
public class FragmentRoomType extends Fragment implements RoomClassViewHolder.Callback {

    public static final String TAG = FragmentRoomType.class.getName();

    /**
     * The class is stored as its int value from GroupClass.getValue(), and readClassValue reads it
     * back with GroupClass.fromValue.
     */
    public static final String EXTRA_CLASS_VALUE = "classValue";

    /**
     * list room class
     */
    private List<RoomClass> roomClasses;

    /**
     * Currently selected group class
     */
    private GroupClass groupClass;

    @BindView(R.id.fragment_group_class_rcv)
    RecyclerView mRoomClassRcv;

    /**
     * Callback to broadcast select class to listenner
     */
    private Callback callback;

    /**
     * Adapter for recycler
     */
    private RoomClassAdapter adapter;

    /**
     * Callback interface to Broadcast event to listenner
     */
    public interface Callback {
        /**
         * User click a class on Recycler
         */
        void onClassSelected(GroupClass groupClass);
    }

    /**
     * Create instance with argument for class value
     * @param groupClass to present instance
     * @return fragment
     */
    public static FragmentRoomType newInstance(GroupClass groupClass, Callback callback) {
        Bundle bundle = new Bundle();

        // A null class leaves the key out of the Bundle.
        if(groupClass != null) {
            bundle.putInt(EXTRA_CLASS_VALUE, groupClass.getValue());
        }

        FragmentRoomType fragmentRoomType = new FragmentRoomType();
        // The callback is a field, not an argument, so it is null on a fragment rebuilt from its
        // Bundle; onRoomClassClicked checks for this.
        fragmentRoomType.callback = callback;

        fragmentRoomType.setArguments(bundle);

        return fragmentRoomType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates gets its callback back from the host.
        if (callback == null && context instanceof Callback) {
            callback = (Callback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_class, container, false);
        ButterKnife.bind(this,view);
        mRoomClassRcv.requestFocus();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The room classes and the current class must both be loaded before setupRecycler hands
        // them to the adapter.
        roomClasses = RoomManager.getAllRoomClass();
        readClassValue();
        setupRecycler();
    }

    /**
     * Listened on click item in room
     * @param possition position of item on Room List
     */
    @Override
    public void onRoomClassClicked(int possition) {
        // Positions outside the list and null entries are ignored.
        if(roomClasses != null && possition >= 0 && possition < roomClasses.size()) {
            RoomClass roomClass = roomClasses.get(possition);
            if(callback != null && roomClass != null) {
                callback.onClassSelected(roomClass.getRoomClass());
            }
        }
    }

    /**
     * Expects int in bundle
     */
    private void readClassValue() {
        Bundle arguments = getArguments();
        if(arguments != null) {
            // getInt returns 0 when the key is missing, so fromValue(0) is used when no class was
            // passed.
            groupClass = GroupClass.fromValue(arguments.getInt(EXTRA_CLASS_VALUE));
        }
    }

    private void setupRecycler() {
        FragmentActivity activity = getActivity();

        // With no activity attached, the recycler gets no adapter and shows nothing.
        if(activity != null) {
            // show item has in 3 column view
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 3);
            mRoomClassRcv.setLayoutManager(layoutManager);
            adapter = new RoomClassAdapter(roomClasses, this, groupClass);
            mRoomClassRcv.setAdapter(adapter);
        }


    }
}
