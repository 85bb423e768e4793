/*
 * Both methods shift today by a day offset on the device's default calendar and time zone. One
 * formats the shifted date with a pattern; the other returns that day's local midnight in epoch
 * milliseconds.
 */
package com.elbedex.module_base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Days counted from today: 0 today, -1 yesterday, 1 tomorrow.
 */
public class DateUtils {

    //今天偏移 dayOffset 天的日期, 如 (-1, "yyyyMMdd") -> 昨天
    public static String formatDateStrByNum(int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over months and years. For example, the first day of a year
        // with -1 gives the last day of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    //今天偏移 dayOffset 天那一天的第一毫秒
    public static long formatDateTimeByNum(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        // The fields are cleared after the shift, so the result is the local midnight of the
        // shifted day rather than of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
