/*
 * Formats the current time as a day-only or a full timestamp string, with a new SimpleDateFormat
 * on each call and the device's default time zone.
 */
package com.syvivel.wawaji.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 当天日期, 如 2018-05-20, 用来判断是否同一天
     */
    public static String getDateDayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间, 用于显示, 如 2018-05-20 14:30:00
     */
    public static String getDataTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
