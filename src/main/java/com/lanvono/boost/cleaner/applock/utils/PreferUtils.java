package com.lanvono.boost.cleaner.applock.utils;

import android.content.Context;

/**
 * The app lock's stored settings.
 */
public class PreferUtils {
    private static final String PREFS_NAME = "applock";
    private static final String KEY_PATTERN_PASSWORD = "pattern_password";

    /**
     * The saved unlock pattern, or "" when none is set.
     */
    public static String getPatternPassword(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PATTERN_PASSWORD, "");
    }
}
