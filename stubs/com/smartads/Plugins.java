/*
 * Stand-in for the ad SDK: ad services are not rebuilt here, so it requests and shows no ad and
 * only logs the calls.
 */
package com.smartads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Plugins {
    private static final String TAG = "Plugins";

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity.getLocalClassName());
    }

    public static void adRequestNgs(Context context) {
        Log.d(TAG, "adRequestNgs: no ads here");
    }

    public static void showGameAd(Activity activity, int slot) {
        Log.d(TAG, "showGameAd " + slot + ": no ad");
    }

    public static void onResume(Activity activity, String page) {
        Log.d(TAG, "onResume " + page);
    }

    public static void onPause(Activity activity, String page) {
        Log.d(TAG, "onPause " + page);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity.getLocalClassName());
    }
}
