/*
 * Each start with "request" true runs one lookup: the first enabled provider holding a last
 * position is used at once; otherwise one update is requested from the first enabled provider and
 * raced against a 30-second timer. Both run on the main looper, so they never overlap: a fix
 * cancels the timer, and the timer cancels the request and broadcasts failure.
 */
package com.brivanix.weather.weatherproject.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.utils.Constants;

import java.util.List;

/**
 * Started with the boolean extra "request": takes the device's position and asks WeatherManager
 * for the current, hourly and daily weather there. Without a position it sends
 * "weather_fail_action", so the screens stop waiting.
 */
public class LocationUpdateService extends Service {
    /** How long one position update is waited for when no provider knows a last position. */
    private static final long LOCATION_TIMEOUT = 30 * 1000;

    /**
     * Shared by every start, so clearing it at a fix also drops timeouts left from earlier
     * lookups.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("request", false)) {
            requestLocation();
        }
        // If the process dies, the system doesn't recreate the service, so an interrupted lookup
        // is not retried.
        return START_NOT_STICKY;
    }

    private void requestLocation() {
        final LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // A last position is taken however old it is; provider order decides which one wins.
            if (location != null) {
                requestWeather(location);
                return;
            }
        }
        // With no enabled provider, failure is broadcast at once instead of after the timeout.
        if (providers.isEmpty()) {
            fail();
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                mHandler.removeCallbacksAndMessages(null);
                requestWeather(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestSingleUpdate(providers.get(0), listener, Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancels the pending request so a late fix can't start weather requests after
                // failure was sent.
                manager.removeUpdates(listener);
                fail();
            }
        }, LOCATION_TIMEOUT);
    }

    private void requestWeather(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Three independent requests on the same coordinates; they are issued in this order, but
        // nothing here waits for or orders their results.
        WeatherManager.getInstance().RequestCurrentWeather(latitude, longitude, this);
        WeatherManager.getInstance().RequestHourWeather(latitude, longitude, this);
        WeatherManager.getInstance().RequestDayWeather(latitude, longitude, this);
    }

    private void fail() {
        sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
    }
}
