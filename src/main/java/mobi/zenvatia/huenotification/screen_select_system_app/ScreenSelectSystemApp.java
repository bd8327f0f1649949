/*
 * Shows every system event from SystemEventManager in a list, marks those already stored in the
 * app database as saved, and opens the effect editor for the tapped one. onCreate binds the views
 * and builds the RecyclerView around the shared events list. onResume calls loadEvents, which
 * queries the database asynchronously and refills that same list in place, so the adapter, which
 * holds the reference, sees the new rows. Taps come back through onSystemAppClicked with an
 * adapter position, which is mapped to an event key and handed to ScreenEditEffect.
 */
package mobi.zenvatia.huenotification.screen_select_system_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.HueNotificationDb;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.bases.BaseAdmobActivity;
import mobi.zenvatia.huenotification.data.models.EventItem;
import mobi.zenvatia.huenotification.data.objs.SystemEvent;
import mobi.zenvatia.huenotification.data.objs.SystemEventObj;
import mobi.zenvatia.huenotification.data.utils.DatabaseInitializer;
import mobi.zenvatia.huenotification.helpers.SystemComparator;
import mobi.zenvatia.huenotification.managers.SystemEventManager;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;

public class ScreenSelectSystemApp extends BaseAdmobActivity implements SystemEventViewHolder.SystemEventItemListener {

    private static final String TAG = "ScreenSelectSystemApp";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvToolBarTitle)
    TextView mToolBarTv;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;
    private SystemAppAdapter adapter;
    /**
     * Shared with the adapter by reference: loadEvents clears and refills this list rather than
     * assigning a new one, because the adapter would otherwise keep showing the old rows.
     */
    private List<SystemEventObj> events;
    /**
     * Key of the last tapped event, set in onSystemAppClicked just before the editor opens.
     */
    private String selectedEventKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_select_system_app);
        // Must follow setContentView, since binding searches the window's decor view;
        // configToolbar and initRecyclerView below rely on the bound fields.
        ButterKnife.bind(this);
        configToolbar(mToolBar);
        initRecyclerView();
        loadAdView(mAdContainer);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        events = new ArrayList<>();
        adapter = new SystemAppAdapter(events, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void configToolbar(Toolbar toolbar) {
        super.configToolbar(toolbar);
        mToolBarTv.setText(getString(R.string.select_event_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the saved marks after coming
        // back from the editor.
        loadEvents();
    }

    public void loadEvents() {
        // The callback receives the stored items as an array that may be null; null becomes an
        // empty list, so every system event then shows as unsaved. Example: stored keys {A}
        // against system events A and B give A saved and B unsaved.
        DatabaseInitializer.queryAllEventAsync(HueNotificationDb.getAppDatabase(this), items -> {
            List<SystemEventObj> eventList = buildEventList(items != null ? Arrays.asList(items) : new ArrayList<>());
            if (events == null) {
                events = new ArrayList<>();
            } else {
                events.clear();
            }
            if (eventList != null) {
                events.addAll(eventList);
            }
            if (adapter != null) {
                // The whole list was replaced, so every row is rebound.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one SystemEventObj per non-null system event, copying its key, name resource and
     * description and resolving the name resource into displayName. An event counts as saved when
     * any stored item has an equal key; a null event key never matches. The list is re-sorted with
     * SystemComparator after each add, so the returned order is the comparator's, whatever order
     * getAllEvents gives.
     */
    private List<SystemEventObj> buildEventList(List<EventItem> eventItems) {
        List<SystemEventObj> finalList = new ArrayList<>();
        for (SystemEvent event : SystemEventManager.getAllEvents()) {
            if (event == null) {
                continue;
            }
            String eventKey = event.getKey();
            int nameId = event.getName();
            SystemEventObj eventObj = new SystemEventObj();
            eventObj.setKey(event.getKey());
            eventObj.setName(event.getName());
            eventObj.setDescription(event.getDescription());
            eventObj.setSaved(false);
            eventObj.setDisplayName(getString(nameId));
            for (EventItem item : eventItems) {
                if (eventKey != null && eventKey.equals(item.getKey())) {
                    eventObj.setSaved(true);
                }
            }
            finalList.add(eventObj);
            Collections.sort(finalList, new SystemComparator());
        }
        return finalList;
    }

    @Override
    public void onSystemAppClicked(int position) {
        // An out-of-range position, such as a tap arriving after the list was refilled smaller, is
        // ignored; a null element or a null key throws instead.
        if (events == null || position < 0 || position >= events.size()) {
            return;
        }
        SystemEventObj obj = events.get(position);
        if (obj == null) {
            throw new IllegalArgumentException("Invalid event");
        }
        selectedEventKey = obj.getKey();
        if (selectedEventKey == null) {
            throw new IllegalArgumentException("Key of event is null");
        }
        openEditEffect(selectedEventKey);
    }

    /**
     * The event key, not its display name, goes into the "eventName" extra.
     */
    private void openEditEffect(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Do not have any select event");
        }
        Intent intent = new Intent(this, ScreenEditEffect.class);
        intent.putExtra("eventName", key);
        startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return "Screen Select System Event";
    }
}
