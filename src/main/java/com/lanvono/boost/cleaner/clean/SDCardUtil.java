/*
 * Collects the total and free space of each storage volume into a list of simple stats. The
 * internal data volume always comes first, and the SD card is added second only when StorageUtil
 * returns one.
 */
package com.lanvono.boost.cleaner.clean;

import android.content.Context;

import com.lanvono.boost.cleaner.clean.sdutils.SDCardInfo;
import com.lanvono.boost.cleaner.clean.sdutils.StorageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of the device: the internal storage, then a removable SD card if mounted.
 */
public class SDCardUtil {

    public static class SDCardStat {
        public long totalSize;
        public long freeSize;

        /**
         * Copies the byte counts, so later changes to the info object do not reach this stat.
         */
        SDCardStat(SDCardInfo info) {
            totalSize = info.total;
            freeSize = info.free;
        }
    }

    public static List<SDCardStat> getSDCardStats(Context context) {
        List<SDCardStat> stats = new ArrayList<>();
        stats.add(new SDCardStat(StorageUtil.getSystemSpaceInfo(context)));
        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
        if (sdCardInfo != null) {
            stats.add(new SDCardStat(sdCardInfo));
        }
        return stats;
    }
}
