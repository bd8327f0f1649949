package mobi.zenvatia.huenotification.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

public class ColorsUtils {

    /**
     * Resolves a color resource on every API level (Resources.getColor(int, Theme) exists from
     * API 23 only).
     */
    @ColorInt
    public static int getColor(@ColorRes int colorRes, Context context) {
        return ContextCompat.getColor(context, colorRes);
    }
}
