/*
 * Static helpers that read the device clock and return it as Unix seconds or as local-time strings
 * in fixed patterns. They also check whether a yyyy-MM-dd string names today, and give the
 * minutes-within-the-hour part of the gap between two millisecond timestamps. The methods share no
 * state; isToday parses through getDateFormat.
 */
package com.syvador.game.jy_sdk.utils;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SLTimeUtil {

    // 获取UNIX格式的当前时间
    public static long unixTime() {
        try {
            // Integer division truncates the epoch milliseconds to whole seconds, so 1,700,000,500
            // ms gives 1,700,000. If an exception is thrown, it is logged and a fixed fallback
            // number is returned instead.
            return System.currentTimeMillis() / 1000;
        } catch (Exception exception) {
            exception.printStackTrace();
            SLCommonUtils.log("异常:TimeUtil unixTime, " + exception.getMessage());
            return 19970701;
        }
    }

    // 获取UNIX格式的当前时间
    public static String unixTimeString() {
        try {
            // Same whole-second value as unixTime, but as a decimal string; the fallback is also
            // returned as a string.
            return String.valueOf(System.currentTimeMillis() / 1000);
        } catch (Exception exception) {
            SLCommonUtils.log("异常:TimeUtil unixTime, " + exception.getMessage());
            return "19970701";
        }
    }

    // 获取格式化后的当前时间，yyyy-MM-dd-HH-mm-ss
    public static String now() {
        Time timer = new Time();
        timer.setToNow();
        return timer.format("%Y-%m-%d-%H-%M-%S");
    }

    /**
     * Current local time as 14 digits with no separators (year, month, day, hour, minute, second),
     * read from System.currentTimeMillis rather than setToNow.
     */
    public static String now1() {
        Time timer = new Time();
        timer.set(System.currentTimeMillis());
        return timer.format("%Y%m%d%H%M%S");
    }

    public static String nowYYDDMM() {
        Time timer = new Time();
        timer.setToNow();
        return timer.format("%Y-%m-%d %H:%M:%S");
    }

    public static String nowMinute() {
        Time timer = new Time();
        timer.setToNow();
        return timer.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour() {
        Time timer = new Time();
        timer.setToNow();
        return timer.format("%Y-%m-%d-%H");
    }

    // 获取格式化后的当前时间，YYYY-MM-DD
    public static String nowDay() {
        Time timer = new Time();
        timer.setToNow();
        return timer.format("%Y-%m-%d");
    }

    /**
     * Parses day with the yyyy-MM-dd formatter and returns true only when both its year and its
     * day-of-year match the current date. Day-of-year alone would match the same date in other
     * years. A null or unparsable string ends in the catch and yields false.
     */
    public static boolean isToday(String day) {
        boolean sameDay = false;
        try {
            Calendar today = Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(getDateFormat().parse(day));

            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && diffDay == 0) {
                sameDay = true;
            }
        } catch (Exception e) {
        }
        return sameDay;
    }

    /**
     * Builds a 12-character timestamp from two-digit year down to seconds; returns the empty
     * string if formatting throws.
     */
    public static String getRegNameNow(){
        String regName = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
            regName = simpleDateFormat.format(System.currentTimeMillis());
        }catch (Exception e){

        }
        return regName;
    }

    /**
     * Supplies the yyyy-MM-dd formatter with the CHINA locale that isToday parses with.
     */
    public static SimpleDateFormat getDateFormat() {
        ThreadLocal dfThread = new ThreadLocal();
        if (dfThread.get() == null) {
            dfThread.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return (SimpleDateFormat) dfThread.get();
    }

    /**
     * 计算日期时间分钟差
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 时间差中不足一小时的分钟数
     */
    public static long dateTimeDifferenceMinuteWithStartTime(long startTime, long endTime) {
        long diff;
        // Argument order does not matter, because the absolute difference is used.
        if (startTime < endTime) {
            diff = endTime - startTime;
        } else {
            diff = startTime - endTime;
        }
        long d = diff / DateUtils.DAY_IN_MILLIS;
        long h = diff / DateUtils.HOUR_IN_MILLIS;
        // Removes whole days and the remaining whole hours from the total minutes, leaving only
        // the minutes under one hour. For 1 day 2 h 35 min: d=1, h=26, total 1595 min, and 1595 −
        // 1440 − 120 = 35.
        long m = diff / DateUtils.MINUTE_IN_MILLIS - d * 24 * 60 - (h - d * 24) * 60;
        return m;
    }
}
