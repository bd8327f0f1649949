/*
 * Feeds a RecyclerView with installed apps and ad entries and narrows them by search text. It
 * keeps the full list from construction and a showing list that the view reads, that filtering
 * replaces and that callers may sort in place. Each AppInfo row shows its icon and name, is struck
 * through and made unclickable when its package is ignored, and carries its package name as a tag
 * for the shared click listener; any other entry is drawn as an ad row.
 */
package mobi.zenvatia.huenotification.screen_select_application;

import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.AdViewHolder;
import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.objs.AdmobObject;
import mobi.zenvatia.huenotification.data.objs.AppInfo;

public class ListApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ListApplicationAdapter";
    private final List<String> mIgnoredPackages;
    /**
     * The list the view displays; after an empty filter it is the same object as mAllList.
     */
    private List<Object> mShowingList = new ArrayList<>();
    private List<Object> mAllList = new ArrayList<>();
    private View.OnClickListener mClickListener;
    private PackageManager mPackageManager;
    private AdRequest mAdRequest;

    /**
     * Returns the live list, so a caller that reorders it must call notifyDataSetChanged
     * afterwards.
     */
    public List<Object> getMShowingList() {
        return mShowingList;
    }

    /**
     * A null app list leaves both lists empty; copying the apps into two separate lists keeps
     * filtering from altering the full list.
     */
    public ListApplicationAdapter(PackageManager packageManager, List<AppInfo> installedApplications, List<String> ignoredPackage,
                                  View.OnClickListener clickListener, AdRequest adRequest) {
        if (installedApplications != null){
            mShowingList.addAll(installedApplications);
            mAllList.addAll(installedApplications);
        }

        mAdRequest = adRequest;
        mIgnoredPackages = ignoredPackage;
        mPackageManager = packageManager;
        mClickListener = clickListener;

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is an app row whose container forwards clicks to the shared listener; type 2 is
        // an ad row loaded with the shared AdRequest.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_application, parent, false);
            View container = view.findViewById(R.id.lnContainer);
            if (container != null) {
                container.setOnClickListener(mClickListener);
            }
            return new ApplicationViewHolder(view);
        }
        else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admob, parent, false);
            return new AdViewHolder(view, mAdRequest);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (mShowingList == null || position < 0 || position >= mShowingList.size()){
            return 2;
        }
        Object item = mShowingList.get(position);
        if (item == null){
            return 2;
        }
        else if (item instanceof AdmobObject){
            return 2;
        }
        else if (item instanceof AppInfo){
            return 1;
        }
        else{
            return 2;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || position < 0 || position >= mShowingList.size()){
            return;
        }
        int viewType = holder.getItemViewType();
        if (viewType == 1) {
            bindApplicationHolder(holder, position);
        }

    }

    private void bindApplicationHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }

        Object item = mShowingList.get(position);
        if (!(holder instanceof ApplicationViewHolder)){
            return;
        }
        if (item == null){
            return;
        }
        if (!(item instanceof AppInfo)){
            return;
        }
        if (mPackageManager == null || mIgnoredPackages == null || mShowingList == null){
            return;
        }

        ApplicationViewHolder mHolder = (ApplicationViewHolder) holder;
        AppInfo info = (AppInfo) item;
        try {
            // A package that can no longer be found gets the default activity icon instead.
            Drawable ic = mPackageManager.getApplicationIcon(info.getPackageName());
            mHolder.mIconImv.setImageDrawable(ic);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            mHolder.mIconImv.setImageDrawable(mPackageManager.getDefaultActivityIcon());
        }

        boolean isIgnored = mIgnoredPackages.contains(info.getPackageName());

        mHolder.mContainerLn.setClickable(!isIgnored);
        // The flag is cleared as well as set because a recycled holder may still carry the strike
        // from an earlier ignored row; OR adds the bit, and AND with its complement removes only
        // that bit.
        if (isIgnored) {
            mHolder.mAppNameTv.setPaintFlags(mHolder.mAppNameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            mHolder.mAppNameTv.setPaintFlags(mHolder.mAppNameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        mHolder.mAppNameTv.setText(info.getName());
        // The tag is what the click listener reads to know which package was tapped.
        mHolder.mContainerLn.setTag(((AppInfo) item).getPackageName());
    }

    @Override
    public int getItemCount() {
        if (mShowingList == null){
            return 0;
        }

        return mShowingList.size();
    }

    /**
     * Case-insensitive substring match on the app name: for example "MA" becomes "ma" and keeps
     * "Gmail" and "Maps". Matching always starts from the full list, and entries that are not
     * AppInfo, such as ads, are dropped from any non-empty result.
     */
    public void filterByString(String s) {
        if (TextUtils.isEmpty(s)){
            updateShowingList(mAllList);
            return;
        }
        s = s.toLowerCase();
        List<Object> filter = new ArrayList<>();
        for (Object obj : mAllList){
            if (!(obj instanceof AppInfo)){
                continue;
            }

            AppInfo temp = (AppInfo) obj;
            if (temp.getName().toLowerCase().contains(s)){
                filter.add(temp);
            }
        }
        updateShowingList(filter);
    }

    /**
     * A null list is ignored; otherwise the reference is swapped and every row is rebound.
     */
    private void updateShowingList(List<Object> list){
        if (list == null){
            return;
        }

        mShowingList = list;
        notifyDataSetChanged();
    }
}
