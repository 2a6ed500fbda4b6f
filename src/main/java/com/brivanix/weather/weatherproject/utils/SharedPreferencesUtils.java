/*
 * Reads and writes the app's user settings in the preferences file named by SHARED_NAME. The
 * settings are the chosen city, the temperature-unit flag, auto-location, the first-start flag,
 * two timestamps and the notification switch. Every getter opens the file and returns a fixed
 * default when its key has never been written. Every setter writes one key and calls commit, which
 * saves synchronously on the calling thread. The methods keep no state of their own, so any two
 * calls see the same stored values.
 */
package com.brivanix.weather.weatherproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    /**
     * This is the name of the preferences file; changing it makes every stored setting fall back
     * to its default.
     */
    public static final String SHARED_NAME = "weather";

    /**
     * These strings are the stored keys, and renaming a string orphans values already saved.
     */
    private interface Shared_Name{
        static final String LOCATION_CITY = "location_city";
        static final String TEM_MODE = "tem_mode";
        static final String AUTO_LOCATION = "auto_location";
        static final String FIRST_START = "first_start";
        static final String REFRESH_TIME = "refresh_time";
        static final String AUTO_REFRESH_TIME = "auto_refresh_time";
        static final String NOTIFICATION_SWITCH = "notification_switch";
    }


    public static String getLocationCity(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Returns "beijing,china" until setLocationCity stores a value, so a fresh install always
        // has a city string.
        return sharedPreferences.getString(Shared_Name.LOCATION_CITY, "beijing,china");
    }

    public static void setLocationCity(Context context, String city) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Shared_Name.LOCATION_CITY, city);
        // commit writes the file before returning, unlike apply, which writes in the background.
        editor.commit();
    }

    public static boolean getTemModeIsFahrenheit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Defaults to true when the key has never been set.
        return sharedPreferences.getBoolean(Shared_Name.TEM_MODE, true);
    }

    public static void setTemModeIsFahrenheit(Context context, boolean is) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Shared_Name.TEM_MODE, is);
        editor.commit();
    }

    public static boolean getAutoLocation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        return sharedPreferences.getBoolean(Shared_Name.AUTO_LOCATION, true);
    }

    public static void setAutoLocation(Context context, boolean isauto) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Shared_Name.AUTO_LOCATION, isauto);
        editor.commit();
    }

    public static boolean IsFirstStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Stays true until SetFirstStart runs. The class offers no way to store true again, so the
        // flag flips only once per set of stored data.
        return sharedPreferences.getBoolean(Shared_Name.FIRST_START, true);
    }

    public static void SetFirstStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Always stores false whatever the current value is, so repeated calls change nothing
        // further.
        editor.putBoolean(Shared_Name.FIRST_START, false);
        editor.commit();
    }

    public static long getRefreshTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Returns 0, the epoch, when never stored, so elapsed time measured from it equals the
        // full current timestamp.
        return sharedPreferences.getLong(Shared_Name.REFRESH_TIME, 0);
    }

    public static void setRefreshTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Shared_Name.REFRESH_TIME, time);
        editor.commit();
    }

    public static long getAutoRefreshTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Uses the same zero default as getRefreshTime, but under a separate key.
        return sharedPreferences.getLong(Shared_Name.AUTO_REFRESH_TIME, 0);
    }

    public static void setAutoRefreshTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(Shared_Name.AUTO_REFRESH_TIME, time);
        editor.commit();
    }

    public static void setNotification(Context context, boolean isOpen) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(Shared_Name.NOTIFICATION_SWITCH, isOpen);
        editor.commit();
    }

    public static boolean getNotification(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_APPEND);
        // Defaults to true, so the switch counts as on until setNotification stores false.
        return sharedPreferences.getBoolean(Shared_Name.NOTIFICATION_SWITCH, true);
    }
}
