/*
 * Holder for a notification light effect made of a color, a brightness percent, a mode string and
 * a blink count; the @ColumnInfo annotations name the database columns Room maps these fields to.
 */
package mobi.zenvatia.huenotification.data.models;

import android.arch.persistence.room.ColumnInfo;

public class AppEffect {
    @ColumnInfo(name = "color")
    private int color;

    @ColumnInfo(name = "brightness_percent")
    private int briPercent;

    @ColumnInfo(name = "mode")
    private String effectMode;

    @ColumnInfo(name = "blink_count")
    private int blinkCount;

    public void setBlinkCount(int blinkCount) {
        this.blinkCount = blinkCount;
    }

    public void setBriPercent(int briPercent) {
        this.briPercent = briPercent;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEffectMode(String effectMode) {
        this.effectMode = effectMode;
    }

    public int getColor() {
        return color;
    }

    public int getBriPercent() {
        return briPercent;
    }

    public String getEffectMode() {
        return effectMode;
    }

    public int getBlinkCount() {
        return blinkCount;
    }

    /**
     * Leaves the numbers at 0 and the mode null until the setters run.
     */
    public AppEffect() {
    }

    /**
     * Arguments map one to one onto the four fields in declaration order.
     */
    public AppEffect(int color, int briPercent, String effectMode, int blinkCount) {
        this.color = color;
        this.briPercent = briPercent;
        this.effectMode = effectMode;
        this.blinkCount = blinkCount;
    }
}
