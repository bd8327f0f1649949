/*
 * Publishes four launcher shortcuts on Android 7.1 and later: one that opens ScreenMain with the
 * "create" action and three do-not-disturb entries that open ScreenShortcut. updateShortcuts reads
 * the current DoNotDisturbMode and the stored DND time from RememberHelper. The entry matching the
 * active mode gets the "on" icon, and for the 1h and 3h entries it shows the formatted time
 * instead of the fixed label. createShortcutIntent builds each launch intent, and
 * buildShortcutInfo wraps that intent with an icon and labels. The isDynamic flag decides whether
 * the whole dynamic set is replaced or only already published shortcuts are refreshed.
 */
package mobi.zenvatia.huenotification.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Arrays;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.ScreenShortcut;
import mobi.zenvatia.huenotification.data.DoNotDisturbMode;
import mobi.zenvatia.huenotification.screen_main.ScreenMain;
import mobi.zenvatia.huenotification.utils.RememberHelper;
import mobi.zenvatia.huenotification.utils.TimeUtils;

public class ShortcutManager {

    @SuppressWarnings("ConstantConditions")
    public static void updateShortcuts(final Context context, final boolean isDynamic) {

        // Shortcut APIs exist only from API 25 (N_MR1), so on older devices, or with no context,
        // the method returns without publishing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 || context == null)
            return;
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
        if (shortcutManager == null)
            return;

        ShortcutInfo createShortcut = buildShortcutInfo(context,
                "create",
                Icon.createWithResource(context, R.mipmap.ic_launcher),
                context.getString(R.string.create_new_sync),
                createShortcutIntent(context,
                        "create",
                        ScreenMain.class));

        Icon onIcon = Icon.createWithResource(context, R.drawable.ic_do_not_disturb_widget);
        Icon offIcon = Icon.createWithResource(context, R.drawable.ic_do_not_disturb_off);

        // The mode is read once and compared with three distinct constants, so at most one of the
        // three DND entries can show the on icon. For example, DO_NOT_DISTURB_3H turns only dnd_3
        // on.
        DoNotDisturbMode mode = RememberHelper.getMode();

        // The time is formatted once and used only as the label of whichever timed entry (1h or
        // 3h) is active.
        String dndTimeStr = TimeUtils.convertTimeToString(RememberHelper.getDNDTime());

        ShortcutInfo dndStop = buildShortcutInfo(context,
                "dnd",
                mode == DoNotDisturbMode.DO_NOT_DISTURB ? onIcon : offIcon,
                mode == DoNotDisturbMode.DO_NOT_DISTURB ? context.getString(R.string.dnd_on) : context.getString(R.string.dnd_off),
                createShortcutIntent(context,
                        "dnd",
                        ScreenShortcut.class));

        ShortcutInfo dnd1h = buildShortcutInfo(context,
                "dnd_1",
                mode == DoNotDisturbMode.DO_NOT_DISTURB_1H ? onIcon : offIcon,
                mode == DoNotDisturbMode.DO_NOT_DISTURB_1H ? dndTimeStr : context.getString(R.string.dnd_1h_),
                createShortcutIntent(context,
                        "dnd_1",
                        ScreenShortcut.class));
        ShortcutInfo dnd3h = buildShortcutInfo(context,
                "dnd_3",
                mode == DoNotDisturbMode.DO_NOT_DISTURB_3H ? onIcon : offIcon,
                mode == DoNotDisturbMode.DO_NOT_DISTURB_3H ? dndTimeStr : context.getString(R.string.dnd_3h_),
                createShortcutIntent(context,
                        "dnd_3",
                        ScreenShortcut.class));

        // setDynamicShortcuts replaces the entire dynamic list. updateShortcuts only refreshes
        // shortcuts already published under the same ids, so on that path ids not yet published
        // are ignored.
        if (isDynamic) {
            shortcutManager.setDynamicShortcuts(Arrays.asList(createShortcut, dndStop, dnd1h, dnd3h));
        } else {
            shortcutManager.updateShortcuts(Arrays.asList(createShortcut, dndStop, dnd1h, dnd3h));
        }
    }

    /**
     * Callers pass the same string as both the intent action and the shortcut id. setClass after
     * setPackage makes the intent explicit to the given screen in this app.
     */
    private static Intent createShortcutIntent(Context context, String action, Class<?> clazz) {
        Intent intent = new Intent(action);
        // NEW_TASK is required when an activity is started from outside an activity context such
        // as the launcher. CLEAR_TOP finishes activities above an existing instance of the target
        // in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(context.getPackageName());
        intent.setClass(context, clazz);
        return intent;
    }

    /**
     * The NewApi lint warning is suppressed because the only caller returns early below N_MR1. The
     * short and long labels are both set to the same name.
     */
    @SuppressLint("NewApi")
    private static ShortcutInfo buildShortcutInfo(Context context, String id, Icon icon, String name, Intent intent) {
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(name)
                .setLongLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build();
    }

}
