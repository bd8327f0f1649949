/*
 * Connects the select-application screen's fields to the views in its layout and wires the sort
 * icon to onViewClick, then undoes both. Lookups throw if a required view is missing or has the
 * wrong type. unbind may run only once, since a second call throws; it clears every field and
 * removes the sort icon's click listener.
 */
package mobi.zenvatia.huenotification.screen_select_application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.views.SearchView;

public class ScreenSelectApplication_ViewBinding implements Unbinder {

    private ScreenSelectApplication target;
    /**
     * Kept only so unbind can detach the click listener set on it.
     */
    private View mSortView;

    @UiThread
    public ScreenSelectApplication_ViewBinding(ScreenSelectApplication target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScreenSelectApplication_ViewBinding(ScreenSelectApplication target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolBarTv = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'mToolBarTv'", TextView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'mSearchView'", SearchView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.imvSort, "field 'mSortImv' and method 'onViewClick'");
        // The sort view is looked up once as a plain View for the listener and then cast for the
        // field, so one lookup serves both.
        target.mSortImv = Utils.castView(view, R.id.imvSort, "field 'mSortImv'", ImageView.class);
        mSortView = view;
        // The debouncing listener drops taps that arrive in quick succession before it hands the
        // click to onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);

        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScreenSelectApplication target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolBarTv = null;
        target.mSearchView = null;
        target.mToolBar = null;
        target.mSortImv = null;
        target.mProgressBar = null;
        target.mAdContainer = null;
        // Detaching the listener drops its captured reference to the activity.
        mSortView.setOnClickListener(null);
        mSortView = null;
    }
}
