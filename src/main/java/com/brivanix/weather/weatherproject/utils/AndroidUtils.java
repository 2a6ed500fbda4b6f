package com.brivanix.weather.weatherproject.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivanix.weather.weatherproject2.R;

public class AndroidUtils {

    /**
     * True while the device has a connected active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The degree sign put after a temperature whose unit is shown elsewhere.
     */
    public static String getTemSymbol(Context context) {
        return context.getString(R.string.tem_icon);
    }
}
