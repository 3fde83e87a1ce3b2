/*
 * Scan lifecycle states; MD5Entity parcels them by ordinal, so order matters.
 */
package com.lanvono.boost.cleaner.antivirus.entity;

public enum ScanState {
    SCAN_READY,
    SCAN_ING,
    SCAN_FAIL,
    SCAN_SUCCESS
}
