/*
 * Checks that the main screen follows the device's position. Before each test a shadow of the
 * location manager is set up. Each test then places a GPS fix, either as the last known location
 * or as a live update, launches MainActivity and runs the location service. It waits until the
 * city, a Fahrenheit temperature and the fifth day label appear. A third test disables every
 * provider and expects the service to broadcast the fail action instead.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.service.LocationUpdateService;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

public class AutoLocationTest extends WeatherTestBase {
    private LocationManager locationManager;
    /**
     * Robolectric's shadow of locationManager; last known locations and simulated fixes set on it
     * are what the app's LocationManager reports.
     */
    private ShadowLocationManager device;

    @Before
    public void device() {
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        device = shadowOf(locationManager);
    }

    /**
     * Builds a GPS-provider fix at the given coordinates; only latitude and longitude are set, and
     * every other field keeps its default.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service is run explicitly after setup, because Robolectric only records service
        // starts rather than running them.
        runStartedService(LocationUpdateService.class);
        return main;
    }

    private static void showsOnTheMainScreen(MainActivity main, String city) {
        // All three checks must hold at once: the expected city, a temperature ending in °F and a
        // filled fifth day label. A half-loaded screen therefore does not pass.
        waitFor(city, () -> text(main, R.id.city_name).equals(city) && text(main, R.id.temp).endsWith("°F")
                && !text(main, R.id.tv_day_tv_5).isEmpty());
    }

    @Test
    public void theMainScreenShowsTheWeatherOfTheNearestCity() {
        // The last known fix near Sydney is in place before launch, so no location update has to
        // arrive first.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(-33.8, 151.0));
        showsOnTheMainScreen(launch(), "Sydney,AU");
    }

    @Test
    public void withoutALastPositionItWaitsForOneUpdate() {
        MainActivity main = launch();
        // The fix arrives only after launch and no last known location exists. The screen can show
        // Paris only if the service keeps listening for updates.
        device.simulateLocation(at(48.9, 2.4));
        showsOnTheMainScreen(main, "Paris,FR");
    }

    @Test
    public void withoutAProviderItSendsFail() {
        // Disabling every provider the manager lists leaves no source for a fix.
        for (String provider : locationManager.getAllProviders()) {
            device.setProviderEnabled(provider, false);
        }
        // The service is built directly from a start intent carrying the "request" extra, not
        // through MainActivity, so only the service's own reaction is observed.
        Intent start = new Intent(app, LocationUpdateService.class).putExtra("request", true);
        Robolectric.buildService(LocationUpdateService.class, start).create().startCommand(0, 1);
        // Idling the main looper runs whatever the service posted, so any broadcast it queued is
        // sent before the check.
        shadowOf(Looper.getMainLooper()).idle();
        boolean failed = false;
        // One recorded broadcast with the fail action is enough; broadcasts with other actions are
        // ignored.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            failed |= "weather_fail_action".equals(sent.getAction());
        }
        assertTrue(failed);
    }
}
