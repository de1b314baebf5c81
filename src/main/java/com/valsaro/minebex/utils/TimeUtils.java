/*
 * Keeps one static offset between server and device clocks, set by setServerTime and cleared by
 * reset, and derives every "now" from device time plus that offset; the many second-based helpers
 * all compute now minus t or t minus now, and the formatters print fixed patterns.
 */
package com.valsaro.minebex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers on the app clock (device time plus the offset to server time). Methods taking a
 * time t in seconds and returning "now - t" say how long ago t was (negative: still to come).
 */
public class TimeUtils {

    /** 服务器时间与本地时间之差，毫秒 */
    private static long sOffset = 0;

    public static void setServerTime(long serverMillis) {
        // Example: the server reports 1,000,500 ms while the device reads 1,000,000 ms, so the
        // offset is 500 and later readings run 500 ms ahead of the device clock.
        sOffset = serverMillis - System.currentTimeMillis();
    }

    public static void reset() {
        sOffset = 0;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + sOffset;
    }

    public static long getCurrentTimeMillis() {
        return currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    private static long nowSeconds() {
        // Integer division drops the milliseconds: 1,699,999 ms gives 1,699 s.
        return currentTimeMillis() / 1000;
    }

    /** now - t, seconds; with t = 0 the current time in seconds */
    public static long getCurrentTime(long t) {
        return nowSeconds() - t;
    }

    public static long currentTime(long t) {
        return nowSeconds() - t;
    }

    public static long getServerTime(long t) {
        return nowSeconds() - t;
    }

    public static long getTimestamp(long t) {
        return nowSeconds() - t;
    }

    public static long elapsedSince(long t) {
        return nowSeconds() - t;
    }

    public static long secondsSince(long t) {
        return nowSeconds() - t;
    }

    public static long getTimeDiff(long t) {
        return nowSeconds() - t;
    }

    public static long diffFromNow(long t) {
        return nowSeconds() - t;
    }

    public static long timeDiff(long t) {
        return nowSeconds() - t;
    }

    /** t - now, seconds left until t */
    public static long getRemainingTime(long t) {
        return t - nowSeconds();
    }

    public static long getTimeLeft(long t) {
        return t - nowSeconds();
    }

    public static boolean isPast(long t) {
        return t < nowSeconds();
    }

    private static Calendar day(long seconds) {
        Calendar c = Calendar.getInstance();
        // Calendar in the device's default time zone, so day boundaries are local ones.
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    public static boolean isSameDay(long a, long b) {
        Calendar ca = day(a);
        Calendar cb = day(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long t, long now) {
        return isSameDay(t, now);
    }

    public static boolean isYesterday(long t, long now) {
        // Compares t with the day 86,400 seconds before now.
        return isSameDay(t, now - 24 * 3600);
    }

    /** millis to "yyyy-MM-dd HH:mm" */
    public static String formatTime(long millis) {
        // Device-local time zone; only the locale is fixed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** seconds to "[d天]HH:mm:ss" */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Example: 90,061 s gives 1 day and a remainder of 3,661 s, printed "1天01:01:01"; under a
        // day the day part is left out, and negative input prints "00:00:00".
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", (seconds % 86400) / 3600,
                (seconds % 3600) / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    public static String getCurrentDate() {
        // Today's date on the app clock, in the device's zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(currentTimeMillis()));
    }

    /** HTTP date of now, e.g. "Tue, 01 Jan 2019 00:00:00 GMT" */
    public static String getGmtDate() {
        // Locale.US keeps day and month names in English, and the zone is forced to GMT whatever
        // the device uses.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(currentTimeMillis()));
    }
}
