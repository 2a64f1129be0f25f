/*
 * Formats millisecond timestamps with a SimpleDateFormat pattern in the device's default locale
 * and time zone, and returns the current time; an invalid pattern throws IllegalArgumentException.
 */
package com.prirozo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

    public static String formatTime(long time, String format) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // A new formatter is created on every call, so no formatter is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    public static long getCurrentTimeMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

}
