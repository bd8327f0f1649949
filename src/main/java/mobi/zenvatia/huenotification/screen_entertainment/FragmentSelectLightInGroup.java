/*
 * Lists the lights of the groups passed in, each under its group's name, and lets the user switch
 * lights on to build a selection of at most KEY_MAX_LIGHT ids for a Callback. onActivityCreated
 * reads groups and initial light ids from the arguments and builds a GroupLightAdapter that holds
 * the selection. Each switch change comes back through LightViewHolder.LightCallback. It is
 * applied to the adapter first, then the "n/max" counter and the Continue button are refreshed
 * from the adapter's ids. After recreation the callback is recovered in onAttach, and only from
 * the activity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.huemanager.datas.GroupItem;

public class FragmentSelectLightInGroup extends Fragment
        implements LightViewHolder.LightCallback {

    public static final String TAG = FragmentSelectLightInGroup.class.getName();
    /**
     * Argument keys. The selected-ids key has the same string as FragmentSelectGroup's key, but
     * the two are used in different bundles.
     */
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_SELECTED_LIGHTS_IDS = "selectedIds";
    /**
     * Upper bound on selected lights. It serves as the counter's denominator and as the limit for
     * enabling Continue.
     */
    public static final int KEY_MAX_LIGHT = 10;

    @BindView(R.id.fragment_select_light_rcv)
    RecyclerView mRcv;

    @BindView(R.id.fragment_select_light_number)
    TextView mLightNumberTv;

    @BindView(R.id.fragment_continue)
    Button mContinueBtn;

    private List<GroupItem> groups;
    private GroupLightAdapter lightAdapter;

    /**
     * Lives only in this field, not in the bundle. It is null after recreation unless onAttach
     * finds the activity implements Callback.
     */
    private Callback callback;

    public static FragmentSelectLightInGroup newInstance(ArrayList<GroupItem> groups,
                                                         ArrayList<String> selectedIds,
                                                         Callback callback) {
        Bundle args = new Bundle();
        // A null list is simply left out of the bundle, so the later getters find no key and
        // return null.
        if (groups != null) {
            args.putParcelableArrayList(EXTRA_GROUP, groups);
        }
        if (selectedIds != null) {
            args.putStringArrayList(EXTRA_SELECTED_LIGHTS_IDS, selectedIds);
        }
        FragmentSelectLightInGroup fragment = new FragmentSelectLightInGroup();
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View rootV = inflater.inflate(R.layout.fragment_select_lights_in_group, container, false);
        // Binding has to happen before onActivityCreated, which uses mRcv, mLightNumberTv and
        // mContinueBtn.
        ButterKnife.bind(this, rootV);
        return rootV;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Groups must be loaded before setupAdapter builds the adapter from them. Both refreshes
        // read the adapter, so they follow it.
        loadGroups();
        setupAdapter(getInitialSelectedIds());
        updateContinueButton();
    }

    @Override
    public void onLightEnableCheckedChange(int lightPosition, boolean isChecked) {
        if (lightAdapter != null) {
            // The adapter's selection is updated first, because the counter and the button both
            // read it right after.
            lightAdapter.onLightCheckedChange(lightPosition, isChecked);
        }
        updateLightCount();
        updateContinueButton();
    }

    @OnClick(R.id.fragment_continue)
    public void onContinueClicked() {
        if (callback != null && lightAdapter != null) {
            // Hands over the adapter's live selection list, not a copy.
            callback.onSelectedLightContinue(lightAdapter.getSelectedIds());
        }
    }

    @OnClick(R.id.fragment_back)
    public void onBackClicked() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void updateLightCount() {
        if (lightAdapter != null) {
            List<String> lightsId = lightAdapter.getSelectedIds();
            int selectedCount = 0;
            if (lightsId != null) {
                selectedCount = lightsId.size();
            }
            // For example, 3 selected ids give "3/10". Locale.ENGLISH keeps the digits as ASCII
            // whatever the device locale is.
            mLightNumberTv.setText(String.format(Locale.ENGLISH, "%d/%d", selectedCount, KEY_MAX_LIGHT));
        }
    }

    private void updateContinueButton() {
        if (lightAdapter != null) {
            List<String> lightsId = lightAdapter.getSelectedIds();
            boolean isEnable = true;

            // Continue is enabled only for 1 to KEY_MAX_LIGHT ids. With 0 or 11 it is disabled.
            // The switches themselves don't stop an eleventh light from being checked; only
            // Continue enforces the limit.
            if (lightsId == null || lightsId.isEmpty() || lightsId.size() > KEY_MAX_LIGHT) {
                isEnable = false;
            }
            mContinueBtn.setEnabled(isEnable);
        }
    }

    private void loadGroups() {
        groups = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // If the key was absent, this returns null, and null replaces the empty list passed to
            // the adapter.
            groups = args.getParcelableArrayList(EXTRA_GROUP);
        }
    }

    private void setupAdapter(List<String> selectedIds) {
        Activity activity = getActivity();
        if (activity != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            mRcv.setLayoutManager(layoutManager);
            // The adapter copies selectedIds and flattens groups into rows when it is constructed.
            lightAdapter = new GroupLightAdapter(groups, selectedIds, this);
            mRcv.setAdapter(lightAdapter);
        }
        // Runs even when no activity was found. With lightAdapter still null it then leaves the
        // counter unchanged.
        updateLightCount();
    }

    private List<String> getInitialSelectedIds() {
        List<String> ids = new ArrayList<>();
        Bundle bundle = getArguments();
        // The empty list comes back only when there are no arguments at all. A missing key gives
        // null, which the adapter accepts as no preselection.
        return (bundle == null) ? ids : bundle.getStringArrayList(EXTRA_SELECTED_LIGHTS_IDS);
    }

    /***************************************************
     * Callback
     ***************************************************/
    public interface Callback {
        /**
         * Called with the adapter's selected light ids when Continue is tapped.
         */
        void onSelectedLightContinue(List<String> selectedIds);
    }
}
