/*
 * Converts between three forms of time and formats them as display strings: UTC text in the
 * pattern yyyy-MM-dd'T'HH:mm:ss'Z', Date objects, and epoch-millisecond longs. Most display
 * helpers call parseUTCtoDate first and then format with no zone set, so they print device-local
 * time. Each method builds its own SimpleDateFormat, so calls share no formatter. Failures are
 * handled per method: unparseable text becomes epoch 0, null, 0L or the string "0", depending on
 * the helper.
 */
package com.ixdevan.meike365.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {


    /**
     * 传入 要解析的UTC 时间，格式 yyyy-MM-dd'T'HH:mm:ss'Z'
     */
    public static Date parseUTCtoDate(String strTime) {
        // Any parse exception, including one from a null argument, is logged and replaced by epoch
        // 0, so callers always get a Date and never null.
        Date date;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Without the UTC zone the literal 'Z' carries no meaning and the text would be read as
        // device-local time.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = df.parse(strTime);
        } catch (Exception e) {
            Log.e("error", "DateUtil:" + e.toString());
            // Epoch 0 later formats as a 1970 date, e.g. "1970-01-01 08:00:00" through
            // parseUTCtoString on a UTC+8 device.
            date = new Date(0);
        }
        return date;
    }

    public static Date parseStringtoDate(String s) {
        Date date = null;
        try {

            // Parses in the device default zone with a space instead of 'T', and leaves date null
            // when parsing fails, so callers must check for null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return date;
    }

    public static String parseDateString(Date date) {

        // Device-local formatting that mirrors parseStringtoDate; nothing here catches a
        // formatting exception.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataSelect = sdf.format(date);
        return dataSelect;
    }

    public static String parseDateToUTC(Date date) {
        String utc = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                utc = simpleDateFormat.format(date).toString();
            } catch (Exception e) {
                // Gives "0" when formatting throws; utc stays null only if building the formatter
                // itself throws.
                utc = "0";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return utc;
    }


    public static String parseDateString2(Date date) {

        // Minute precision in device-local time, e.g. "2021-03-02 00:30".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dataSelect = sdf.format(date);
        return dataSelect;
    }

    /**
     * 解析UTC
     */
    public static Date parseUTC(String strTime) {
        Date date;
        // The trailing 'Z' is matched as literal text, so the zone is set to UTC as in
        // parseUTCtoDate.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = df.parse(strTime);
        } catch (Exception e) {
            // Same epoch-0 fallback as parseUTCtoDate, but without logging.
            date = new Date(0);
        }
        return date;
    }


    /**
     * 传入 要解析的UTC 时间，转换成 yyyy-MM-dd HH:mm:ss
     */
    public static String parseUTCtoString(String strTime) {

        // Unparseable input arrives here as epoch 0, so this and the sibling helpers return a 1970
        // value instead of failing.
        Date date = parseUTCtoDate(strTime);
        // No zone is set, so the output is local time, e.g. "2021-03-01T16:30:00Z" on a UTC+8
        // device gives "2021-03-02 00:30:00".
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = sdf1.format(date);
        return result;
    }

    /**
     * 传入 要解析的UTC 时间，转换成 yyyy.MM.dd HH:mm（flag 不影响结果）
     */
    public static String parseUTCtoString(String strTime, boolean flag) {

        Date date = parseUTCtoDate(strTime);
        // Dots instead of dashes and no seconds, e.g. "2021.03.02 00:30" for the same input on a
        // UTC+8 device.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");

        String result = sdf1.format(date);
        return result;
    }

    /**
     * 传入 要解析的UTC 时间，转换成 yyyy.MM.dd（flag 不影响结果）
     */
    public static String parseUTCtoString(String strTime, boolean flag, boolean isCenter) {

        Date date = parseUTCtoDate(strTime);
        // Produces the same text as parseUTCtoStringDay2.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");

        String result = sdf1.format(date);
        return result;
    }

    /**
     * 转换成 月-日 时分
     */
    public static String parseUTCtoString2(String strTime) {

        Date date = parseUTCtoDate(strTime);
        // The year is dropped, so instants a year apart print the same text.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd HH:mm");

        String result = sdf1.format(date);
        return result;
    }

    public static String parseUTCtoString3(String strTime) {

        Date date = parseUTCtoDate(strTime);
        // Same pattern as parseDateString2, but the input is a UTC string.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String result = sdf1.format(date);
        return result;
    }

    public static String parseUTCtoString4(String strTime) {

        Date date = parseUTCtoDate(strTime);
        // Hours and minutes of the local time only, e.g. "00:30" for "2021-03-01T16:30:00Z" on a
        // UTC+8 device.
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");

        String result = sdf1.format(date);
        return result;
    }

    public static String parseUTCtoStringDay(String strTime) {

        Date date = parseUTCtoDate(strTime);
        // This is the local calendar day, which can differ from the UTC day written in the input.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String result = sdf1.format(date);
        return result;
    }

    public static String parseUTCtoStringDay2(String strTime) {

        Date date = parseUTCtoDate(strTime);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");
        String result = sdf1.format(date);
        return result;
    }

    public static String parseSecondsToMonth(long time) {

        // time is taken as epoch milliseconds, as Date(long) requires.
        Date date = new Date(time);
        // Two-digit local month, e.g. "03"; "0" only if formatting throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        String month = null;
        try {
            month = simpleDateFormat.format(date);
        } catch (Exception e) {
            month = "0";
        }
        return month;
    }

    public static String parseSecondsToYear(long time) {

        Date date = new Date(time);
        // Four-digit local year of the millisecond value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String year = null;
        try {
            year = simpleDateFormat.format(date);
        } catch (Exception e) {
            year = "0";
        }
        return year;
    }


    /**
     * Returns epoch milliseconds despite the name. It parses in UTC like parseUTC, and returns 0
     * on failure.
     */
    public static long parseUtcToSeconds(String strTime) {

        long result = 0;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = df.parse(strTime);
            // Example: "1970-01-01T00:00:01Z" yields 1000.
            result = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String parseSecondsToUTC(long time) {

        // Inverse of parseUtcToSeconds at whole-second precision: 1500 formats as
        // "1970-01-01T00:00:01Z", which parses back to 1000.
        Date date = new Date(time);
        // Formats in UTC, so the literal 'Z' it appends is true.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utc = null;
        try {
            utc = simpleDateFormat.format(date).toString();
        } catch (Exception e) {
            utc = "0";
        }
        return utc;
    }

    public static String parseSecondsToDayString(long time) {

        Date date = new Date(time);
        // Local calendar day, so the same instant can print a different day than its UTC form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day = null;
        try {
            day = simpleDateFormat.format(date);
        } catch (Exception e) {
            day = "0";
        }
        return day;
    }

    public static String parseSecondsToMonthString(long time) {

        Date date = new Date(time);
        // Year and month only, in device-local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String month = null;
        try {
            month = simpleDateFormat.format(date);
        } catch (Exception e) {
            month = "0";
        }
        return month;
    }

    public static String getToday() {

        Calendar cal = Calendar.getInstance();
        // Adding 0 days keeps the current local moment; getYesterday runs the same steps with -1.
        cal.add(Calendar.DATE, 0);
        String today = new SimpleDateFormat(
                "yyyy-MM-dd").format(cal.getTime());
        return today;
    }


    public static String getYesterday() {

        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year, e.g. on 2021-03-01 this gives "2021-02-28".
        cal.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat(
                "yyyy-MM-dd").format(cal.getTime());
        return yesterday;
    }


    public static String getNowMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        String month = new SimpleDateFormat(
                "yyyy-MM").format(cal.getTime());
        return month;
    }

    public static String getLastMonth() {
        Calendar cal = Calendar.getInstance();
        // Subtracting a month clamps the day, e.g. 2021-03-31 becomes 2021-02-28; only year and
        // month are printed anyway.
        cal.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat(
                "yyyy-MM").format(cal.getTime());
        return lastMonth;
    }

    public static String getNowSpotMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        String month = new SimpleDateFormat(
                "yyyy.MM").format(cal.getTime());
        return month;
    }

    public static String getLastSpotMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat(
                "yyyy.MM").format(cal.getTime());
        return lastMonth;
    }

    public static String getSpotToday() {

        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, 0);
        String today = new SimpleDateFormat(
                "yyyy.MM.dd").format(cal.getTime());
        return today;
    }

    public static String getSpotNowToday() {

        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.DATE, 0);
        String day = new SimpleDateFormat(
                "dd").format(cal.getTime());
        return day;
    }

    /**
     * 当前时间，UTC 格式字符串
     */
    public static String getNowUTC() {
        String utc = "0";
        try {
            // Formats in UTC with a literal 'Z', the same as parseSecondsToUTC. It stays "0" only
            // if formatting throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            utc = sdf.format(new Date());
        } catch (Exception ex) {
        }
        return utc;
    }

}
