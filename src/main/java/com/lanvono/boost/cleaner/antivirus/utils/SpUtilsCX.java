/*
 * Stores int values under caller-chosen keys in a private preferences file of its own, apart from
 * the other antivirus file. A key never written reads back as 0.
 */
package com.lanvono.boost.cleaner.antivirus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values of the scan screen. The key comes first.
 */
public class SpUtilsCX {
    private static final String NAME = "antivirus_cx";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, Context context, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return getPreferences(context).getInt(key, 0);
    }
}
