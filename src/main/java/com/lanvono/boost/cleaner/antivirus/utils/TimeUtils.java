package com.lanvono.boost.cleaner.antivirus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Formats a time in milliseconds as "HH:mm MM-dd", e.g. "09:05 03-17".
     */
    public static String getHHmmMMdd(long time) {
        return new SimpleDateFormat("HH:mm MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
