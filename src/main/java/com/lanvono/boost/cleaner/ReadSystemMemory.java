package com.lanvono.boost.cleaner;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Reads the device's RAM figures from ActivityManager. Each call asks again, so the figures follow
 * the current state.
 */
public class ReadSystemMemory {
    private ActivityManager activityManager;

    public ReadSystemMemory(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info;
    }

    /**
     * Total RAM in bytes.
     */
    public long getTotal() {
        return getMemoryInfo().totalMem;
    }

    /**
     * Available RAM in bytes.
     */
    public long getAvailMemory() {
        return getMemoryInfo().availMem;
    }

    /**
     * RAM in use, in percent (0 when the total is unknown).
     */
    public int getUsedPercentValue() {
        ActivityManager.MemoryInfo info = getMemoryInfo();
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
