/*
 * Builds display items by walking HueEffectLib's index-aligned lists, pairing each effect key with
 * its localized name and icon resource id; a null context yields null.
 */
package mobi.zenvatia.huenotification.constance;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.data.models.EffectDisplayItem;

public class HueLibManager {

    public static List<EffectDisplayItem> getEffectList(Context context) {
        if (context == null) {
            return null;
        }

        List<String> names = HueEffectLib.effectNames;
        List<Integer> names_res_id = HueEffectLib.effectNameResIds;
        List<Integer> icon_res_id = HueEffectLib.effectIconResIds;

        List<EffectDisplayItem> displayItems = new ArrayList<>();
        // The loop bound comes from effectNames alone, so the name and icon resource lists must be
        // at least as long.
        for (int i = 0; i < names.size(); i++) {
            String value = names.get(i);
            String name = context.getString(names_res_id.get(i));
            displayItems.add(new EffectDisplayItem(value, name, icon_res_id.get(i)));
        }

        return displayItems;
    }
}
