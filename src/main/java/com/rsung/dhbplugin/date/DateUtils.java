/*
 * Formats the current time with a caller-given pattern.
 */
package com.rsung.dhbplugin.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Desp:日期格式化
 */
public class DateUtils {

    /** The current time in the given SimpleDateFormat pattern. */
    public static String formatNow(String pattern) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
