/*
 * Stores antivirus scan state as key-value pairs in one private preferences file. Each setter
 * opens a fresh editor and commits with apply, which writes in the background. Getters fall back
 * to 0 or false when a key was never written.
 */
package com.lanvono.boost.cleaner.antivirus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Antivirus state read by the home screen: when the last scan ran and whether it found a virus.
 */
public class SharedPreferencesUtils {
    private static final String NAME = "antivirus";
    private static final String LAST_SCAN_TIME = "last_scan_time";
    private static final String LAST_SCAN_TIME_LONG = "last_scan_time_long";
    private static final String IS_VIRUS = "is_virus";
    private static final String IS_ANTI_UNINSTALL = "is_anti_uninstall";
    private static final String ANTI_NUM = "anti_num";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Keeps the formatted display text apart from the millisecond value below. Nothing here keeps
     * the two in step, so callers set both.
     */
    public static void setLastScanTime(Context context, String time) {
        edit(context).putString(LAST_SCAN_TIME, time).apply();
    }

    public static void setLastScanTimeLong(Context context, long time) {
        edit(context).putLong(LAST_SCAN_TIME_LONG, time).apply();
    }

    /**
     * 0 means no scan has been recorded.
     */
    public static long getLastScanTimeLong(Context context) {
        return getPreferences(context).getLong(LAST_SCAN_TIME_LONG, 0);
    }

    public static void setIsVirusBoolean(Context context, boolean isVirus) {
        edit(context).putBoolean(IS_VIRUS, isVirus).apply();
    }

    /**
     * A missing key reads as false, so a fresh install reports no virus.
     */
    public static boolean getIsVirusBoolean(Context context) {
        return getPreferences(context).getBoolean(IS_VIRUS, false);
    }

    public static void setIsAntiUninstall(Context context, boolean isAntiUninstall) {
        edit(context).putBoolean(IS_ANTI_UNINSTALL, isAntiUninstall).apply();
    }

    public static void setAntiNum(Context context, int num) {
        edit(context).putInt(ANTI_NUM, num).apply();
    }
}
