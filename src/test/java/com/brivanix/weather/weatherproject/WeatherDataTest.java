/*
 * Tests WeatherManager's requests, ACache and JsonManager's parsing without any screen. The
 * request tests look through Robolectric's recorded broadcasts for the success or fail action. The
 * cache test uses real time for entry lifetimes, and the parsing test feeds JSON strings straight
 * to JsonManager.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.manager.JsonManager;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.utils.ACache;

import org.junit.Test;

import java.util.ArrayList;

public class WeatherDataTest extends WeatherTestBase {

    /**
     * Returns true when any recorded broadcast carries the action; broadcasts with other actions
     * are skipped.
     */
    private boolean sent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void citySearchFillsTheCityListKeepsItInTheCacheAndSendsSuccess() {
        // A lowercase name must still find "New York".
        WeatherManager.getInstance().RequestWeatherByCity("new york", app);
        waitFor("the answer", () -> sent("weather_success_action"));

        ArrayList<SearchCityBean> cities = WeatherManager.getInstance().getWeatherCity(app);
        assertEquals(1, cities.size());
        assertEquals("New York", cities.get(0).getName());
        assertEquals("US", cities.get(0).getCountry());
        // After ClearData the city list must still be returned, from what was kept in the cache.
        WeatherManager.getInstance().ClearData();
        assertEquals("New York", WeatherManager.getInstance().getWeatherCity(app).get(0).getName());
    }

    @Test
    public void forecastForAnUnknownCitySendsFail() {
        WeatherManager.getInstance().RequestWeatherDayByCity("Atlantis", app);
        waitFor("the answer", () -> sent("weather_fail_action"));
        // A failed forecast leaves no daily data.
        assertNull(WeatherManager.getInstance().getWeatherDay(app));
    }

    @Test
    public void cacheEntriesOutliveTheInstanceAndExpireAfterTheirLifetime() throws InterruptedException {
        ACache.get(app).put("kept", "forever");
        // The third argument is a lifetime in seconds: after 1.1 s this entry is gone, while the
        // one stored without a lifetime remains.
        ACache.get(app).put("second", "a second", 1);
        // Values are read back through another ACache.get call than the ones that wrote them.
        ACache cache = ACache.get(app);
        assertEquals("a second", cache.getAsObject("second"));

        Thread.sleep(1100);
        assertNull(cache.getAsObject("second"));
        assertEquals("forever", cache.getAsObject("kept"));
        cache.remove("kept");
        assertNull(cache.getAsObject("kept"));
    }

    @Test
    public void jsonRoundsTemperaturesAndMalformedAnswersGiveNoData() {
        WeatherCurrentBean current = JsonManager.parseWeatherCurrentByJson("{\"name\":\"Paris\",\"sys\":{\"country\":\"FR\"},"
                + "\"weather\":[{\"icon\":\"10n\",\"description\":\"light rain\"}],\"dt\":1700000000,\"main\":{\"temp\":-3.6}}");
        // -3.6 rounds to the nearest whole degree, -4, rather than being cut toward zero to -3.
        assertEquals(-4, current.getTemp());
        assertEquals("10n", current.getIcon());
        assertEquals(1700000000L, current.getDt());

        // Non-JSON text gives null rather than an exception.
        assertNull(JsonManager.parseWeatherCurrentByJson("<html>busy</html>"));
        // An error answer with cod 404 and no forecast list gives null.
        assertNull(JsonManager.parseWeatherDayByJson("{\"cod\":\"404\",\"message\":\"city not found\"}"));
        // An entry holding only dt lacks the other fields an hour needs, so the whole parse gives
        // null.
        assertNull(JsonManager.parseWeatherHourByJson("{\"list\":[{\"dt\":1700000000}]}"));
        // An empty list gives an empty result, not null.
        assertEquals(0, JsonManager.parseSearchCityBeanByJson("{\"list\":[]}").size());
    }
}
