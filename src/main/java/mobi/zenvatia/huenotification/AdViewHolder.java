/*
 * Builds the list row that shows a banner ad: after binding the container view, it creates a
 * smart-banner ad view, adds it to the container and starts loading with the given request.
 */
package mobi.zenvatia.huenotification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.adContainer)
    ViewGroup mAdContainer;
    AdView adView;

    public AdViewHolder(View itemView, AdRequest request) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // A row without a bound container gets no ad, and adView stays null.
        if (mAdContainer == null) return;

        // Passing a null request also leaves adView null, so callers must not assume it exists.
        if (request != null) {

            adView = new AdView(itemView.getContext());
            adView.setAdUnitId(BuildConfig.admob_banner_unit_id);
            adView.setAdSize(AdSize.SMART_BANNER);
            mAdContainer.addView(adView);

            adView.loadAd(request);
        }

    }
}
