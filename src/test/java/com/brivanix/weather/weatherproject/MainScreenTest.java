/*
 * Checks MainActivity with auto location off and a saved city, London,GB. Each test launches the
 * activity and waits for the city, temperature and fifth hour label to load. The tests then check
 * the format of the shown texts, a refresh with and without a network through its toast and the
 * refresh icon's rotation, and switching between the hour and day pages by tab and by page change.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainScreenTest extends WeatherTestBase {
    /**
     * The five hour labels and the five day labels. One pattern covers both, such as "3 PM" for an
     * hour and "Mon" for a day.
     */
    private static final int[] LABELS = {R.id.tv_hour_tv_1, R.id.tv_hour_tv_2, R.id.tv_hour_tv_3, R.id.tv_hour_tv_4,
            R.id.tv_hour_tv_5, R.id.tv_day_tv_1, R.id.tv_day_tv_2, R.id.tv_day_tv_3, R.id.tv_day_tv_4, R.id.tv_day_tv_5};
    private MainActivity activity;

    @Before
    public void launchInCityMode() {
        SharedPreferencesUtils.setAutoLocation(app, false);
        SharedPreferencesUtils.setLocationCity(app, "London,GB");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the fifth hour label as well means the hourly forecast has loaded, not only
        // the current weather.
        waitFor("the weather", () -> !text(activity, R.id.city_name).isEmpty() && !text(activity, R.id.temp).isEmpty()
                && !text(activity, R.id.tv_hour_tv_5).isEmpty());
    }

    @Test
    public void showsTheSavedCitysWeatherWithItsUnitAndLabels() {
        assertEquals("London,GB", text(activity, R.id.city_name));
        // The temperature text is passed as the failure message, so a mismatch shows the value
        // that failed.
        assertTrue(text(activity, R.id.temp), text(activity, R.id.temp).matches("-?\\d+°F"));
        assertTrue(text(activity, R.id.temp_max).matches("-?\\d+°"));
        // The date must be two digits, a slash and two digits.
        assertTrue(text(activity, R.id.tv_date).matches("\\d\\d/\\d\\d"));
        for (int id : LABELS) {
            assertTrue("label " + id, text(activity, id).matches("\\d{1,2} [AP]M|[A-Z][a-z]{2}"));
        }
        // The first day label must be a weekday name. An hour like "3 PM", which the shared
        // pattern also allows, fails here.
        assertTrue(text(activity, R.id.tv_day_tv_1).matches("Mon|Tue|Wed|Thu|Fri|Sat|Sun"));
    }

    @Test
    public void refreshReloadsWithOneSuccessToast() {
        // Toasts from the initial load are cleared, so only the refresh's toast is counted.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WeatherManager manager = WeatherManager.getInstance();
        // All three WeatherManager results must exist before the toast is counted. The looper is
        // idled afterwards so that a toast posted on their arrival is shown.
        waitFor("all three answers", () -> manager.getWeatherCity(app) != null && manager.getHourWeather(app) != null
                && manager.getWeatherDay(app) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The whole refresh gives a single toast, even though three answers arrived.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("refresh success", ShadowToast.getTextOfLatestToast());
        assertFalse(isSpinning());
    }

    @Test
    public void refreshOfflineFailsOnceAndStopsTheSpinner() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        activity.findViewById(R.id.iv_refresh).performClick();
        // The icon must be turning right after the click, before any answer.
        assertTrue(isSpinning());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("refresh fail", ShadowToast.getTextOfLatestToast());
        assertFalse(isSpinning());
        // A failed refresh leaves the shown city in place.
        assertEquals("London,GB", text(activity, R.id.city_name));
    }

    @Test
    public void hourAndDayTabsAndASwipeSwitchThePage() {
        ViewPager pager = activity.findViewById(R.id.vp_main);
        View hour = activity.findViewById(R.id.bt_navi_hour);
        View day = activity.findViewById(R.id.bt_navi_day);

        // The day tab moves the pager to page 1, labels the slider "Day" and swaps which of the
        // two tab views is visible.
        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Day", text(activity, R.id.bt_navi_translate));
        assertEquals(View.VISIBLE, hour.getVisibility());
        assertEquals(View.INVISIBLE, day.getVisibility());

        hour.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Hour", text(activity, R.id.bt_navi_translate));

        // Changing the page directly must update the slider as well. 400 ms of looper time lets
        // its movement run, which leaves a non-zero translation.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Day", text(activity, R.id.bt_navi_translate));
        assertNotEquals(0f, activity.findViewById(R.id.bt_navi_translate).getTranslationX());
    }

    /** The refresh icon turns while the spinner runs. */
    private boolean isSpinning() {
        View refresh = activity.findViewById(R.id.iv_refresh);
        // Any change in rotation over 100 ms of main-looper time counts as spinning; a stopped
        // icon keeps the same angle.
        float before = refresh.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return refresh.getRotation() != before;
    }
}
