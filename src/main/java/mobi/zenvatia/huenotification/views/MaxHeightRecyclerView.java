/*
 * RecyclerView whose height is capped by a dimension resource, whatever height its parent offers.
 */
package mobi.zenvatia.huenotification.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import mobi.zenvatia.huenotification.R;

public class MaxHeightRecyclerView extends android.support.v7.widget.RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming heightSpec is discarded and replaced with AT_MOST the resource size in
        // pixels, so the list may be shorter than the cap but never taller; with a 300 px cap and
        // 500 px of rows, it measures 300 px and scrolls. The width spec passes through unchanged.
        int heightSize = getResources().getDimensionPixelSize(R.dimen.screen_edit_phone_call_layout_height);
        int heightMode = MeasureSpec.AT_MOST;
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}
