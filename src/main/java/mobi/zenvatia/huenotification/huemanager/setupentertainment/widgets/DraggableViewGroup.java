/*
 * A RelativeLayout that tracks its DraggableView children, serves as their Callback and arranges
 * unplaced ones in rows. addView records each DraggableView and sets this group as its callback.
 * The children's drag events are relayed to the group's own Callback, and onAllChildLocated fires
 * once every tracked view reports located. onLayout places unlocated views left to right inside
 * the padding using translation, and wraps to a new row when the next view would reach the right
 * edge.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DraggableViewGroup extends RelativeLayout
        implements DraggableView.Callback{

    public static final String TAG = "mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets.DraggableViewGroup";

    public DraggableViewGroup(Context context) {
        super(context);
        initChildren();
    }

    public DraggableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren();
    }

    public DraggableViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    /**
     * Contains only views passed to the single-argument addView, which is the only addView
     * overload overridden here.
     */
    private Callback callback;
    private List<DraggableView> children;

    private void initChildren() {
        children = new ArrayList<>();
    }

    /**
     * Every placement is reported. "All placed" is then reported when the list is empty or every
     * non-null tracked view is located, and the first unplaced view ends the check. Example: with
     * three views of which two are located, only onChildLocated fires.
     */
    @Override
    public void onLocated() {
        if (callback != null){
            callback.onChildLocated();
        }

        if (children == null || children.isEmpty()){
            if (callback != null){
                callback.onAllChildLocated();
            }
            return;
        }

        for (DraggableView child : children) {
            if (child == null) continue;
            if (child.isLocated() == false) return;
        }

        if (callback != null){
            callback.onAllChildLocated();
        }
    }

    @Override
    public void onLocating(DraggableView draggableView) {
        if (callback != null){
            callback.onChildLocating(draggableView);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if (child == null) return;

        // Views of other types are still added to the layout but are not tracked or wired to
        // callbacks.
        if (child instanceof DraggableView){
            DraggableView draggableView = (DraggableView) child;
            draggableView.setCallback(this);
            children.add(draggableView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout positions everything first, and the loop below then overrides tracked
        // children through translation.
        super.onLayout(changed, l, t, r, b);

        if (children == null || children.isEmpty()) return;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // maxWidth and maxHeight are the inner right and bottom edges; itemSpaceX and itemSpaceY,
        // the content box size, become AT_MOST limits when measuring each child.
        int maxWidth = getMeasuredWidth() - paddingRight;
        int maxHeight = getMeasuredHeight() - paddingBottom;

        int itemSpaceX = maxWidth - paddingLeft;
        int itemSpaceY = maxHeight - paddingTop;

        int marginLeft = paddingLeft;
        int maxHeightOfRow = 0;
        int child_W, child_H;
        int itemTransitionX;
        int itemTransitionY;
        for (int i = 0; i < children.size(); i++) {
            DraggableView child = children.get(i);
            if (child.getVisibility() == View.GONE) continue;

            child.measure(
                MeasureSpec.makeMeasureSpec(itemSpaceX, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(itemSpaceY, MeasureSpec.AT_MOST)
            );
            child_W = child.getMeasuredWidth();
            child_H = child.getMeasuredHeight();

            // Placed views are laid out at the origin and keep the translation that dragging gave
            // them, so a relayout does not pull them back into a row.
            if (child.isLocated()){
                child.layout(0, 0, child_W, child_H);
                continue;
            }

            // Example: paddingLeft 10, maxWidth 290, marginLeft 250 and a child width of 50 give
            // 300 >= 290, so the child starts a new row lower by the tallest height of the
            // previous row. A child that exactly reaches the edge also wraps.
            if (marginLeft + child_W >= maxWidth){
                //sang dong moi
                paddingTop = paddingTop + maxHeightOfRow;
                marginLeft = paddingLeft;
                maxHeightOfRow = 0;
            }

            // Every child is laid out at 0,0 with its measured size and positioned only by
            // translation, matching how DraggableView moves itself by x/y.
            child.layout(0, 0, child_W, child_H);

            if (child.isLocated() == false){
                itemTransitionX = marginLeft;
                itemTransitionY = paddingTop;
                child.setTranslationX(itemTransitionX);
                child.setTranslationY(itemTransitionY);
            }


            // Tracks the tallest child in the current row, which sets how far the next row drops.
            maxHeightOfRow = maxHeightOfRow < child_H ? child_H : maxHeightOfRow;
            marginLeft += child_W;

            Log.d("devlog","onLayout: transX" + child.getTranslationX() + " transitionY=" + child.getTranslationY());

        }
    }

    public List<DraggableView> getDraggableViews(){
        return children;
    }

    /**
     * Removes the tracked views from the layout and empties the list, leaving untracked children
     * in place.
     */
    public void removeAllDraggableView() {
        if (children == null) return;
        if (!children.isEmpty()){
            for (DraggableView child : children) {
                removeView(child);
            }
        }
        children.clear();
    }

    /**
     * onChildLocating passes the dragged view on; the other two report a single placement and the
     * point at which every tracked view is located.
     */
    public interface Callback{
        void onChildLocated();
        void onAllChildLocated();
        void onChildLocating(DraggableView draggableView);
    }
}
