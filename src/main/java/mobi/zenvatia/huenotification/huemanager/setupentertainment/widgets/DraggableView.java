/*
 * An image view the user drags inside a bounded area, with its background colour showing whether
 * it is resting, being dragged or placed. On touch-down it records the offset between the view and
 * the finger. Each move adds that offset back to the raw finger position, clamps the result to
 * areaWidth by areaHeight and moves the view there, and touch-up marks it located. A Callback,
 * which DraggableViewGroup sets on its children, hears onLocating at touch-down and onLocated at
 * touch-up. Clamping uses areaWidth and areaHeight, which stay zero until they are set.
 */
package mobi.zenvatia.huenotification.huemanager.setupentertainment.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class DraggableView extends AppCompatImageView {

    /**
     * Offset from the finger's raw screen position to the view's x/y, captured at touch-down and
     * added to every later raw position so the view keeps the same grab point under the finger.
     */
    private float positionX, positionY;
    /**
     * Size of the drag area in pixels, used by clampX and clampY as the right and bottom bounds.
     */
    private int areaWidth, areaHeight;
    private Callback callback;
    private int colorDefault, colorLocating, colorLocated;
    /**
     * Set true on touch-up and never reset here; the parent reads it to decide when all views are
     * placed and to leave placed views out of its row layout.
     */
    private boolean located;
    /**
     * When false, every touch falls through to the image view's default handling.
     */
    private boolean enableDrag;

    public DraggableView(Context context) {
        super(context);
        colorDefault = Color.WHITE;
        colorLocating = Color.WHITE;
        colorLocated = Color.WHITE;
        enableDrag = true;
        initColors();
    }

    public DraggableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colorDefault = Color.WHITE;
        colorLocating = Color.WHITE;
        colorLocated = Color.WHITE;
        enableDrag = true;
        initColors();
    }

    public DraggableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorDefault = Color.WHITE;
        colorLocating = Color.WHITE;
        colorLocated = Color.WHITE;
        enableDrag = true;
        initColors();
    }

    /**
     * Applies the default colour only when it is not white, so white leaves the background
     * untouched.
     */
    private void initColors (){
        if (colorDefault != Color.WHITE){
            applyColorFilter(colorDefault);
        }
    }

    public int getColorDefault() {
        return colorDefault;
    }

    public void setColorDefault(int colorDefault) {
        this.colorDefault = colorDefault;
    }

    public int getColorLocating() {
        return colorLocating;
    }

    public void setColorLocating(int colorLocating) {
        this.colorLocating = colorLocating;
    }

    public int getColorLocated() {
        return colorLocated;
    }

    public void setColorLocated(int colorLocated) {
        this.colorLocated = colorLocated;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public boolean isLocated() {
        return located;
    }

    public void setLocated(boolean located) {
        this.located = located;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Null events and a disabled drag go straight to the superclass.
        if (event == null || !enableDrag) return super.onTouchEvent(event);

        boolean isStatusHandled = true;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                handleTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP:{
                handleTouchUp(event);
                break;
            }
            // Other actions, such as cancel, are passed to the superclass; handled ones return
            // true so the view keeps receiving the rest of the gesture.
            default:
                isStatusHandled = false;

        }
        return isStatusHandled ||  super.onTouchEvent(event);
    }

    private void handleTouchUp (@NonNull MotionEvent event){
        located = true;
        applyColorFilter(colorLocated);
        if (callback != null){
            callback.onLocated();
        }
    }

    private void handleTouchMove(@NonNull MotionEvent event){
        // Example: view at x=100 and finger down at raw x=300 give positionX=-200; a move to raw
        // x=350 gives 150, so the view follows the finger by 50.
        int translationX = (int) (event.getRawX() + positionX);
        int translationY = (int) ((int) event.getRawY() + positionY);
        translationX = clampX(translationX);
        translationY = clampY(translationY);
        // A zero-duration animation sets x and y at once; x and y include translation, which is
        // how the parent layout positions these views.
        animate().x(translationX).y(translationY)
                .setDuration(0)
                .start();

        Log.d("devlog","onTouchDownMove: transitionX=" + getTranslationX() + " transitionY" + getTranslationY());
    }


    /**
     * Keeps the top at 0 or below the area's top and the bottom within areaHeight. Example: height
     * 50, areaHeight 400, requested 380 gives bottom 430, so the top becomes 350; a requested
     * value of 0 or less gives 0.
     */
    private int clampY(int translationY) {
        if (translationY <= 0) return 0;
        int height = getHeight();
        int bottomPosition = translationY + height;
        if (bottomPosition > areaHeight){
            return areaHeight - height;
        }
        return translationY;
    }

    /**
     * Same rule horizontally. Example: width 60, areaWidth 300, requested 270 gives right edge
     * 330, so x becomes 240.
     */
    private int clampX(int translationX) {
        if (translationX <= 0) return 0;
        int width = getWidth();
        int maxRight = translationX + width;
        if (maxRight > areaWidth){
            return areaWidth - width;
        }
        return translationX;
    }

    /**
     * The offset is stored before the callback runs, so the listener sees the view with its drag
     * state already prepared.
     */
    private void handleTouchDown (@NonNull MotionEvent event){
        positionX = getX() - event.getRawX();
        positionY = getY() - event.getRawY();
        if (callback != null){
            callback.onLocating(this);
        }
        applyColorFilter(colorLocating);
    }

    /**
     * Restores the resting colour: the located colour once the view has been placed, otherwise the
     * default.
     */
    public void applyColorDefault (){
        if (isLocated()){
            applyColorFilter(colorLocated);
        }else {
            applyColorFilter(colorDefault);
        }
    }

    /**
     * Colours by setting the background, so the image content is drawn over it rather than tinted.
     */
    public void applyColorFilter (int colorFilter){
        setBackgroundColor(colorFilter);
    }

    /**
     * onLocating receives the view being dragged, while onLocated carries no view, so the listener
     * must check the views itself.
     */
    public interface Callback{
        void onLocating(DraggableView draggableView);
        void onLocated();
    }


}
