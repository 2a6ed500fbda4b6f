package com.brivanix.weather.weatherproject.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be reached from here: each event is only
 * written to the log.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public void _sendEvent(String category, String action, String label) {
        Log.d(TAG, category + " / " + action + " / " + label);
    }
}
