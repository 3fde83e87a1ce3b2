/*
 * Each call builds a fresh ReadSystemMemory from the context and returns one of its memory
 * figures, so nothing is cached between calls.
 */
package com.lanvono.boost.cleaner.clean;

import android.content.Context;

import com.lanvono.boost.cleaner.ReadSystemMemory;

/**
 * RAM figures for the clean screen, in bytes.
 */
public class CleanUtils {

    public static long getAvailMemory(Context context) {
        return new ReadSystemMemory(context).getAvailMemory();
    }

    public static long getTotalMemory(Context context) {
        return new ReadSystemMemory(context).getTotal();
    }
}
