package com.lanvono.boost.cleaner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Checks for and opens other apps, or their store pages.
 */
public class AndroidUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's launcher screen; does nothing when it has none.
     */
    public static void startAPPForPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the app's page in a store app. Returns false when no app can open the market link.
     */
    public static boolean startGooglePlayByMarketUrl(Context context, String packageName) {
        return startView(context, "market://details?id=" + packageName);
    }

    /**
     * Opens the app's store page on the web, the fallback when no store app is present.
     */
    public static void startGooglePlayByHttpUrl(Context context, String packageName) {
        startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    private static boolean startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
