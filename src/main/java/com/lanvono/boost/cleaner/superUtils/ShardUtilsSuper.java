/*
 * Records when each cleaner last ran: one int per cleaner, each under its own key in a private
 * preferences file.
 */
package com.lanvono.boost.cleaner.superUtils;

import android.content.Context;

/**
 * Remembers the day (yyyyMMdd) each cleaner last ran.
 */
public class ShardUtilsSuper {
    private static final String PREFS = "super_utils";

    public static void setLastPhotoTime(Context context, int day) {
        // apply writes to disk in the background, so the new value is seen in memory at once but
        // may reach storage later.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("last_photo_time", day).apply();
    }

    public static void setLastWhatsTime(Context context, int day) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("last_whats_time", day).apply();
    }
}
