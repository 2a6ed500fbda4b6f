/*
 * Turns the current time or a stored timestamp into display strings. Inputs come in two units.
 * UTCparse, getWeekDay, getStringDateFormatHM and secondsToDate_MMdd take seconds and multiply by
 * 1000. formatTimeShort(long), formatTimeLong, getHHmm, getMMdd, getYYYYMMdd and getSevenHourTime
 * take milliseconds. UTCparse and formatTimeShort(long) format in UTC and the rest use the
 * device's default zone. Methods that depend on the 12/24-hour setting ask is24HourStyle, and
 * weekday and month names come from string resources.
 */
package com.brivanix.weather.weatherproject.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;

import com.brivanix.weather.weatherproject2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Formats the current moment in the default zone, following the device's 12/24-hour setting.
     */
    public static String formatTimeShort(Context context) {
        SimpleDateFormat sdf = null;
        if (is24HourStyle(context)){
            sdf = new SimpleDateFormat("HH:mm");
        }else {
            sdf = new SimpleDateFormat("hh:mm");
        }
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        String temp = sdf.format(System.currentTimeMillis());
        // Drops one leading zero from an hh:mm-shaped string, e.g. "09:05" becomes "9:05" while
        // "12:00" stays as is.
        if(temp !=null && temp.length() ==5 && temp.substring(0,1).equals("0")) temp = temp.substring(1);
        return temp;
    }

    public static boolean is24HourStyle(Context context){
       return DateFormat.is24HourFormat(context);
    }

    /**
     * 小于12时为上午
     */
    public static String getTimePmOrAm(Context context){
        GregorianCalendar gc = new GregorianCalendar();
        // AM_PM is 0 for Calendar.AM, read from the current time in the default zone.
        if (gc.get(Calendar.AM_PM) == 0){
            return context.getString(R.string.time_am);
        }else {
            return context.getString(R.string.time_pm);
        }
    }

    /**
     * dt 为时间戳
     */
    public static String UTCparse(long dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        // Formats in UTC, so a timestamp at 23:30 UTC shows that UTC day even where local time has
        // already passed midnight.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = sdf.format(new Date(dt * 1000));
        return date;
    }

    /**
     * dt 为时间戳
     */
    public static String getWeekDay(long dt, Context context) {
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in the default zone and lets dayForWeek parse the string back, which yields
        // local midnight of that day.
        String strOfDate = ff.format(new Date(dt * 1000));
        // Stays 1 if parsing fails, so the result falls back to week_1.
        int week = 1;
        try {
            week = dayForWeek(strOfDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String mWay = null;
        switch (week) {
            case 1:
                mWay = context.getString(R.string.week_1);
                break;
            case 2:
                mWay = context.getString(R.string.week_2);
                break;
            case 3:
                mWay = context.getString(R.string.week_3);
                break;
            case 4:
                mWay = context.getString(R.string.week_4);
                break;
            case 5:
                mWay = context.getString(R.string.week_5);
                break;
            case 6:
                mWay = context.getString(R.string.week_6);
                break;
            case 7:
                mWay = context.getString(R.string.week_7);
                break;
        }

        // Keeps at most the first three characters, e.g. "Monday" becomes "Mon"; shorter names
        // pass through unchanged.
        if (mWay.length() >= 3){
            mWay = mWay.substring(0, 3);
        }
        return mWay;
    }

    public static int dayForWeek(String pTime) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone tz = TimeZone.getDefault();
        format.setTimeZone(tz);
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek;
        // Calendar counts SUNDAY as 1 and MONDAY as 2, so this shifts to a Monday-first scale of 1
        // to 7, with Monday as 1 and Sunday as 7.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }

        return dayForWeek;
    }

    // 秒级时间戳格式化为带字号样式的时间文本
    public static SpannableString getStringDateFormatHM(long time, Context context) {
        String dateString;
        Date date_util = new Date(time * 1000);
        SimpleDateFormat formatter;
        if (is24HourStyle(context)){
            formatter = new SimpleDateFormat("HH:mm");
        }else {
            // In 12-hour mode only the hour is shown, without a leading zero, e.g. 15:40 gives "3"
            // before the suffix is added.
            formatter = new SimpleDateFormat("h");
        }

        TimeZone tz = TimeZone.getDefault();
        formatter.setTimeZone(tz);
        dateString = formatter.format(date_util);
        if (!is24HourStyle(context)){
            // getHours reads the default zone, matching the formatter, so the suffix agrees with
            // the hour shown.
            if (date_util.getHours() >= 12){
                dateString += " " + context.getString(R.string.time_pm);
            }else {
                dateString += " " + context.getString(R.string.time_am);
            }
        }

        SpannableString spannableString =  new SpannableString(dateString);
        if (!is24HourStyle(context)){
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, dateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sizes are in dp. The last two characters, where the appended suffix ends, get 14
            // against 18 for the rest.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), dateString.length() - 2, dateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, dateString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static String formatTimeShort(long time, Context context) {
        SimpleDateFormat sdf = null;
        if (is24HourStyle(context)){
            sdf = new SimpleDateFormat("HH:mm");
        }else {
            sdf = new SimpleDateFormat("hh:mm");
        }
        // Formats in UTC, so time acts as an offset from the epoch: 3,600,000 ms gives "01:00",
        // which is trimmed to "1:00".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String temp = sdf.format(time);
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }
        return temp;

    }


    public static String GetStringByFormat( String format, Context context) {
        Date now = new Date();

        SimpleDateFormat myFmt;
        try {
            myFmt = new SimpleDateFormat(format);
        } catch (Exception e) {
            return GetStringDataWeek(context);
        }
        return myFmt.format(now);
    }

    public static String GetStringDataWeek(Context context) {
        Calendar c = Calendar.getInstance();
        String mWay  = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        // Uses the same Monday-first mapping as dayForWeek: Calendar's 1 (Sunday) picks week_7 and
        // 2 (Monday) picks week_1.
        if("1".equals(mWay)){
            mWay = context.getString(R.string.week_7);
        }else if("2".equals(mWay)){
            mWay = context.getString(R.string.week_1);
        }else if("3".equals(mWay)){
            mWay = context.getString(R.string.week_2);
        }else if("4".equals(mWay)){
            mWay = context.getString(R.string.week_3);
        }else if("5".equals(mWay)){
            mWay = context.getString(R.string.week_4);
        }else if("6".equals(mWay)){
            mWay = context.getString(R.string.week_5);
        }else if("7".equals(mWay)){
            mWay = context.getString(R.string.week_6);
        }
        // A trailing comma is always appended, including when this is reached as
        // GetStringByFormat's fallback.
        return mWay + ",";
    }


    public static String GetStringDataDate(Context context) {
        Calendar c = Calendar.getInstance();
        // MONTH is zero-based, so adding 1 gives 1 to 12. The numeric string survives only if no
        // case matches.
        String mMonth = String.valueOf(c.get(Calendar.MONTH)+1);
        switch (c.get(Calendar.MONTH)+1) {
            case 1:
                mMonth = context.getString(R.string.month_1);
                break;
            case 2:
                mMonth = context.getString(R.string.month_2);
                break;
            case 3:
                mMonth = context.getString(R.string.month_3);
                break;
            case 4:
                mMonth = context.getString(R.string.month_4);
                break;
            case 5:
                mMonth = context.getString(R.string.month_5);
                break;
            case 6:
                mMonth = context.getString(R.string.month_6);
                break;
            case 7:
                mMonth = context.getString(R.string.month_7);
                break;
            case 8:
                mMonth = context.getString(R.string.month_8);
                break;
            case 9:
                mMonth = context.getString(R.string.month_9);
                break;
            case 10:
                mMonth = context.getString(R.string.month_10);
                break;
            case 11:
                mMonth = context.getString(R.string.month_11);
                break;
            case 12:
                mMonth = context.getString(R.string.month_12);
                break;
        }
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Joins the month name and the day number with a space, e.g. month_3's text followed by "
        // 7".
        return (mMonth  + " " + day);
    }

    /*
    * 秒级时间戳转化为月/日
    */
    public static String secondsToDate_MMdd(long seconds) {
        // Also takes seconds, but formats in the default zone, so the result can differ by a day
        // from UTCparse for the same value.
        Date currentTime = new Date(seconds*1000);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static  String formatTimeLong(long time) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getHHmm(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // format accepts a Long as a Number and treats it as epoch milliseconds in the default
        // zone.
        String dateString = formatter.format(time);
        return dateString;
    }

    public static String getMMdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        String dateString = formatter.format(time);
        return dateString;
    }

    public static String getYYYYMMdd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        String dateString = formatter.format(time);
        return dateString;
    }

    public static long getSevenHourTime(long time) {
        long sevenTime = 0L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        try {
            // Formatting to a date-only string and parsing it back drops the time of day, leaving
            // local midnight of the same day.
            Date date = formatter.parse(formatter.format(time));
            long day = date.getTime();
            // Adds seven hours in milliseconds (25,200,000), so any moment of a day maps to that
            // day's midnight plus seven hours.
            sevenTime = day + (7*60*60*1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 if parsing fails.
        return sevenTime;
    }

}
