/*
 * Lets the user pick an installed app from a searchable, sortable list and opens the effect editor
 * for it. Each resume shows the progress bar and starts a background load; its result builds a
 * fresh adapter, reapplies the current search text and restores the scroll position saved at the
 * last pause. Typing filters the adapter, the sort icon flips a stored order and reorders the
 * shown rows in place, and tapping a row passes its package name on.
 */
package mobi.zenvatia.huenotification.screen_select_application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.asynctasks.LoadAppsAsyncTask;
import mobi.zenvatia.huenotification.bases.BaseAdmobActivity;
import mobi.zenvatia.huenotification.data.objs.AppInfo;
import mobi.zenvatia.huenotification.screen_edit_effect.ScreenEditEffect;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.views.SearchView;

public class ScreenSelectApplication extends BaseAdmobActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = "ScreenSelectApplication";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tvToolBarTitle)
    TextView mToolBarTv;
    @BindView(R.id.searchView)
    SearchView mSearchView;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.imvSort)
    ImageView mSortImv;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;

    /**
     * First fully visible row at the last pause, reused when the list is rebuilt on resume.
     */
    private int mScrollPosition = 0;

    private ListApplicationAdapter mAdapter;
    private AdRequest mAdRequest;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_select_application);
        ButterKnife.bind(this);
        configToolbar(mToolBar);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mToolBarTv.setText(R.string.select_app);

        mSearchView.addTextChangedListener(this);

        // Built once and handed to every ad row the adapter creates.
        mAdRequest = new AdRequest.Builder().build();
        loadAdView(mAdContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mProgressBar.setVisibility(View.VISIBLE);

        loadAppInformation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mScrollPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public void loadAppInformation() {
        // A result with any null part is dropped, leaving the progress bar shown and any earlier
        // adapter in place.
        new LoadAppsAsyncTask(this,(packageManager, installedApplications, ignoredPackage)-> {
            if (packageManager == null || installedApplications == null || ignoredPackage == null){
                return;
            }

            showApplications(packageManager, installedApplications, ignoredPackage);
        }).execute();
    }

    private void showApplications(PackageManager packageManager, List<AppInfo> installedApplications, List<String> ignoredPackage) {
        if (packageManager == null && installedApplications == null){
            return;
        }

        // The load may finish after the activity has begun closing; no views are touched then.
        if (isFinishing()){
            return;
        }

        mAdapter = new ListApplicationAdapter(packageManager, installedApplications, ignoredPackage, this, mAdRequest);
        mRecyclerView.setAdapter(mAdapter);
        // Reapplies whatever is already in the search box, since the new adapter starts
        // unfiltered.
        mAdapter.filterByString(mSearchView.getText().toString());

        mProgressBar.setVisibility(View.GONE);

        mLayoutManager.scrollToPosition(mScrollPosition);
    }

    @Override
    protected String getScreenName() {
        return "Screen Select Application";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mAdapter == null){
            return;
        }

        mAdapter.filterByString(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.imvSort)
    void onViewClick(View view) {
        if (view.getId() == R.id.imvSort) {
            // The stored order flips even when there is no adapter yet, so the next tap sorts the
            // other way.
            boolean newState = ! RememberHelper.isSortAscending();
            RememberHelper.setSortAscending(newState);
            if (mAdapter == null) {
                return;
            }
            List<Object> showingList = mAdapter.getMShowingList();
            if (showingList == null) {
                return;
            }

            // Sorts the adapter's live list in place; when the search text is empty that list is
            // the full list too, so both are reordered.
            Collections.sort(showingList, generateComparator(newState));

            mAdapter.notifyDataSetChanged();
        }
    }

    public static Comparator<Object> generateComparator(boolean isAscending) {
        // Compares names ignoring case, with the operands swapped for descending: ascending puts
        // "chrome" before "Maps", and descending does the reverse. Nulls, non-AppInfo entries and
        // empty names compare equal to anything.
        return (lhs, rhs) -> {
            if (lhs == null || rhs == null) {
                return 0;
            }

            if (!(lhs instanceof AppInfo) || !(rhs instanceof AppInfo)) {
                return 0;
            }

            String left = ((AppInfo) lhs).getName();
            String right = ((AppInfo) rhs).getName();
            if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                return 0;
            }
            return (isAscending ? left.compareToIgnoreCase(right) : right.compareToIgnoreCase(left));
        };
    }

    @Override
    public void onClick(View view) {
        // The tag is the package name set on the row container when it was bound; untagged views
        // and views with other tags are ignored.
        Object obj = view.getTag();
        if (obj == null || !(obj instanceof String)){
            return;
        }

        String packageName = (String) obj;

        Intent intent = new Intent(getApplicationContext(), ScreenEditEffect.class);
        intent.putExtra("packageName", packageName);
        startActivity(intent);
    }


}
