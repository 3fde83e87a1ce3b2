package com.lanvono.boost.cleaner.antivirus.utils;

import android.content.Context;

import com.lanvono.boost.cleaner.AndroidUtils;

public class Common {

    /**
     * Whether a package of that name is installed on this device.
     */
    public static boolean isInstalled(Context context, String packageName) {
        return AndroidUtils.isInstalled(context, packageName);
    }
}
