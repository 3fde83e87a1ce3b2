package com.lanvono.boost.cleaner.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.lanvono.boost.cleaner.R;
import com.lanvono.boost.cleaner.controller.SuperStartActivity;

/**
 * Puts a shortcut to the app's launcher activity on the home screen.
 */
public class ShortcutUtils {
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String SHORTCUT_ID = "launcher";

    /**
     * Below Android 8 the launcher is sent the INSTALL_SHORTCUT broadcast, where duplicate says
     * whether it may add a second icon for the same intent. From Android 8 on, the launcher is
     * asked through ShortcutManager to pin the shortcut, if it supports that.
     */
    public static void addShortcutToDesktopIntent(Context context, boolean duplicate) {
        Intent launchIntent = new Intent(context, SuperStartActivity.class);
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        int icon = context.getApplicationInfo().icon;
        String label = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestPinShortcut(context, launchIntent, icon, label);
            return;
        }
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutIntent.putExtra("duplicate", duplicate);
        context.sendBroadcast(shortcutIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void requestPinShortcut(Context context, Intent launchIntent, int icon, String label) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {
            ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                    .setShortLabel(label)
                    .setIcon(Icon.createWithResource(context, icon))
                    .setIntent(launchIntent)
                    .build();
            shortcutManager.requestPinShortcut(info, null);
        }
    }
}
