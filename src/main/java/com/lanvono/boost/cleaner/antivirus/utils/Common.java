package com.lanvono.boost.cleaner.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Common {

    /**
     * Whether a package of that name is installed on this device.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
