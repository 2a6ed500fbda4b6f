/*
 * Checks SettingActivity's rows. Each test either picks an entry in the single-choice dialog a row
 * opens or clicks a check box, then reads back SharedPreferencesUtils, the row's summary text and
 * ACache. A unit change must drop the cached daily weather and make MainActivity reload in Celsius
 * once given the result. Picking the unit already in use keeps the cache. A chosen auto refresh
 * interval is saved, sent to BackService in a start intent, and then drives the service's timed
 * refresh.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.activity.SettingActivity;
import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends WeatherTestBase {

    /**
     * Opens the settings without a calling activity, for tests that only check saved values.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Picks a row of the single-choice dialog that the click opened. */
    private static void choose(SettingActivity settings, int row, int choice) {
        settings.findViewById(row).performClick();
        // The dialog is the latest one Robolectric recorded, so the click just above must have
        // opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row is clicked by position; no row view is needed, so null is passed and the id
        // equals the position.
        dialog.getListView().performItemClick(null, choice, choice);
        // Idling runs whatever the click posted before the saved values are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUnitChangeDropsTheCachedWeatherAndTheMainScreenReloadsInTheNewUnit() {
        SharedPreferencesUtils.setAutoLocation(app, false);
        SharedPreferencesUtils.setLocationCity(app, "Tokyo,JP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting in Fahrenheit makes the switch to °C visible.
        waitFor("the weather", () -> text(main, R.id.temp).endsWith("°F"));
        main.findViewById(R.id.weather_set_btn).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();

        // Row 1 of the unit dialog selects Celsius; row 0 keeps Fahrenheit, as the next test
        // shows.
        choose(settings, R.id.rl_unit, 1);
        assertFalse(SharedPreferencesUtils.getTemModeIsFahrenheit(app));
        assertEquals("°C", text(settings, R.id.tv_unit_content));
        // The cached daily weather must be gone after the unit changes.
        assertNull(ACache.get(app).getAsObject("weather_day"));

        // Even with a cancelled result, the main screen must reload in °C.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        waitFor("the weather in °C", () -> text(main, R.id.temp).endsWith("°C"));
    }

    @Test
    public void pickingTheUnitInUseKeepsTheCachedWeather() {
        // Any value under weather_day will do; it must survive choosing the unit already in use.
        ACache.get(app).put("weather_day", "kept");
        choose(open(), R.id.rl_unit, 0);
        assertTrue(SharedPreferencesUtils.getTemModeIsFahrenheit(app));
        assertEquals("kept", ACache.get(app).getAsObject("weather_day"));
    }

    @Test
    public void theAutoRefreshIntervalIsSavedAndBackServiceRefreshesOnIt() {
        SettingActivity settings = open();
        assertEquals("Off", text(settings, R.id.tv_auto_refresh_content));
        choose(settings, R.id.rl_auto_refresh, 1);
        // Row 1 is 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
        assertEquals(1800000L, SharedPreferencesUtils.getAutoRefreshTime(app));
        assertEquals("30 minutes", text(settings, R.id.tv_auto_refresh_content));
        // peek, not get, leaves the start recorded in Robolectric's queue; the auto_refresh_time
        // extra must be true.
        Intent start = shadowOf(app).peekNextStartedService();
        assertTrue(start.getBooleanExtra("auto_refresh_time", false));

        // the timer takes the saved interval: a short one here, so that it fires during the test
        SharedPreferencesUtils.setAutoLocation(app, false);
        SharedPreferencesUtils.setAutoRefreshTime(app, 100);
        runStartedService(BackService.class);
        // A weather_city entry in the cache marks the timed refresh. Afterwards the service must
        // have been started again with auto_refresh_time set.
        waitFor("the refresh", () -> ACache.get(app).getAsObject("weather_city") != null);
        Intent next = shadowOf(app).getNextStartedService();
        assertNotNull(next);
        assertTrue(next.getBooleanExtra("auto_refresh_time", false));
    }

    @Test
    public void theCheckBoxesSaveTheirValues() {
        SettingActivity settings = open();
        assertEquals("On", text(settings, R.id.tv_use_current_local_content));
        // Auto location starts on, and one click must turn both the saved value and the summary
        // off.
        settings.findViewById(R.id.cb_locatoin).performClick();
        assertFalse(SharedPreferencesUtils.getAutoLocation(app));
        assertEquals("Off", text(settings, R.id.tv_use_current_local_content));

        settings.findViewById(R.id.cb_notification).performClick();
        // One click must turn the notification setting off.
        assertFalse(SharedPreferencesUtils.getNotification(app));
    }
}
