package com.lanvono.boost.cleaner.clean.sdutils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Space of the internal storage and of a removable SD card.
 */
public class StorageUtil {

    /**
     * The removable SD card, or null when none is mounted. Emulated external storage lives on the
     * internal storage and is not counted again.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return null;
        }
        return getSpaceInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * The internal storage holding apps and their data.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return getSpaceInfo(Environment.getDataDirectory());
    }

    private static SDCardInfo getSpaceInfo(File path) {
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        SDCardInfo info = new SDCardInfo();
        info.total = blockSize * statFs.getBlockCount();
        info.free = blockSize * statFs.getAvailableBlocks();
        return info;
    }
}
