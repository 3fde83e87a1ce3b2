/*
 * Returns today's local date as an int of the form yyyyMMdd, so a later day always compares
 * greater.
 */
package com.lanvono.boost.cleaner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as a number, yyyyMMdd.
 */
public class TimeUntil {
    public static int getNowTimeToInteger() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }
}
