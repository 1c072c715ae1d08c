/*
 * Turns second-based message timestamps into chat labels whose pattern depends on how recent the
 * time is. It also normalises values that arrive in milliseconds to seconds.
 */
package com.garnetia.imsdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of messages, in seconds.
 */
public class TimeUtil {

    /**
     * 聊天时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public static String getChatTimeStr(long timeStamp) {
        Calendar time = Calendar.getInstance();
        // Input is in seconds, so it is scaled to milliseconds; for example, 1700000000 becomes
        // 1700000000000.
        time.setTimeInMillis(timeStamp * 1000);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day of the year rolls back across a year boundary. sameDay also compares
        // the year, so the first day of a year still matches the last day of the year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (sameDay(time, now)) {
            pattern = "HH:mm";
        } else if (sameDay(time, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        // The formatter and the Calendar objects above both use the default time zone, so the
        // chosen pattern and the printed fields agree.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp * 1000));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 后台时间戳统一为秒：毫秒值换算成秒
     */
    public static long timestampFormate(long timeStamp) {
        // Second-based values stay below 100000000000 for a very long span, while current
        // millisecond values are above it. For example, 1700000000000 becomes 1700000000, and
        // 1700000000 is returned unchanged.
        return timeStamp > 100000000000L ? timeStamp / 1000 : timeStamp;
    }
}
