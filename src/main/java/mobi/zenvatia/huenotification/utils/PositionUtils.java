/*
 * Reads an Integer tag stored under a key on a view, or returns -1 when it is absent.
 */
package mobi.zenvatia.huenotification.utils;

import android.view.View;

public class PositionUtils {

    public static int getPosition(View holderView, int key){
        if(holderView == null) return -1;

        Object tag = holderView.getTag(key);
        if(tag == null || !(tag instanceof Integer)) return -1;

        return ((int) tag);
    }
}
