package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends WeatherTestBase {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cityModeShowsTheSavedCitysWeather() {
        SharedPreferencesUtils.setAutoLocation(app, false);
        SharedPreferencesUtils.setLocationCity(app, "London,GB");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor("the weather", () -> !text(activity, R.id.temp).isEmpty() && !text(activity, R.id.city_name).isEmpty()
                && !text(activity, R.id.tv_hour_tv_5).isEmpty());
        assertEquals("London,GB", text(activity, R.id.city_name));
        assertTrue(text(activity, R.id.temp), text(activity, R.id.temp).matches("-?\\d+°F"));
        assertTrue(text(activity, R.id.temp_max).matches("-?\\d+°"));
        System.out.println(text(activity, R.id.tv_hour_tv_1) + " " + text(activity, R.id.tv_day_tv_1) + " " + text(activity, R.id.tv_date) + " " + text(activity, R.id.tv_week_date));
    }
}
