/*
 * Formats dates and elapsed durations as text.
 */
package com.privalio.box.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长的格式化。
 */
public class DateUtils {

    /**
     * 日期时间,如 2024-01-31 08:05:09
     */
    public static String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * 观看时长(毫秒)转成 HH:mm:ss
     */
    public static String formatDate(long ms) {
        long seconds = ms / 1000;
        // Hours do not wrap at 24. For example, 3,725,000 ms is 3725 s, which gives 01:02:05.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
