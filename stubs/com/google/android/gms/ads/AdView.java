// Stand-in for AdMob's AdView: fetches nothing; once loadAd is called it shows a plain placeholder,
// a solid grey band with the word "Ad" as text, sized by its AdSize; written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private static final int PLACEHOLDER_BACKGROUND = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final int PLACEHOLDER_TEXT = Color.rgb(0x42, 0x42, 0x42);

    private String adUnitId;
    private AdSize adSize = AdSize.SMART_BANNER;
    private TextView placeholder;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (adSize != null) {
            this.adSize = adSize;
        }
    }

    public void loadAd(AdRequest request) {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(PLACEHOLDER_TEXT);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(PLACEHOLDER_BACKGROUND);
            int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    adSize.heightDp, getResources().getDisplayMetrics()));
            addView(placeholder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
