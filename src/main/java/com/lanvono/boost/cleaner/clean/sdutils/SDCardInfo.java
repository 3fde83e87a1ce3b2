package com.lanvono.boost.cleaner.clean.sdutils;

/**
 * Space of one storage volume, in bytes.
 */
public class SDCardInfo {
    public long total;
    public long free;
}
