/*
 * Plain holder pairing an effect key with a display string and an int image value, set in the
 * constructor and changeable through setters, with no checks on any of them.
 */
package mobi.zenvatia.huenotification.data.models;

public class EffectDisplayItem {
    private String effectKey;
    private String effectDisplayRes;
    private int imageRes;

    public void setEffectDisplayRes(String effectDisplayRes) {
        this.effectDisplayRes = effectDisplayRes;
    }

    public void setEffectKey(String effectKey) {
        this.effectKey = effectKey;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getEffectKey() {
        return effectKey;
    }

    public String getEffectDisplayRes() {
        return effectDisplayRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    /**
     * Stores the three values as given; null is accepted for both strings.
     */
    public EffectDisplayItem(String effectKey, String effectDisplayRes, int imageRes) {
        this.effectKey = effectKey;
        this.effectDisplayRes = effectDisplayRes;
        this.imageRes = imageRes;
    }
}
