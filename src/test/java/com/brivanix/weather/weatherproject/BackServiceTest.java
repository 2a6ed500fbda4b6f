/*
 * Exercises BackService with a custom AppWidgetManager shadow, and with the app set before each
 * test to a fixed city, Cairo,EG. The first test checks the daily 7:00 alarm, fires its saved
 * intent, then inspects the posted notification and the screen that tapping it opens. The second
 * test switches notifications off and expects none. The third drives a widget through its clock, a
 * refresh broadcast, the refresh icon's spin, and the clock stopping once the provider is
 * disabled.
 */
package com.brivanix.weather.weatherproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Supplier;

@Config(shadows = ShadowWidgetHost.class)
public class BackServiceTest extends WeatherTestBase {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is both the alarm's repeat
     * interval and the farthest ahead its first trigger may be.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Before
    public void cityMode() {
        // Auto location is switched off so the saved city, not a device position, decides which
        // weather is loaded.
        SharedPreferencesUtils.setAutoLocation(app, false);
        SharedPreferencesUtils.setLocationCity(app, "Cairo,EG");
    }

    /**
     * Reads a TextView from an inflated view tree, such as the notification's applied layout or
     * the widget's views.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theSevenOClockAlarmPostsTheNotificationThatOpensTheMainScreen() {
        // MainActivity's start without extras sets the daily alarm
        ServiceController<BackService> service = Robolectric.buildService(BackService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first alarm Robolectric recorded is taken to be the daily notification alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The trigger time is read in the default time zone, so the 7:00 check is in local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The first trigger must lie in the future and at most one day ahead, that is, the next
        // 7:00. For example, at 20:00 it is 11 hours away, which is 39,600,000 ms.
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= DAY);
        assertEquals(DAY, alarm.getIntervalMs());

        // The alarm's saved intent is replayed as a second start command, so the service acts as
        // if the alarm had fired.
        service.withIntent(shadowOf(alarm.operation).getSavedIntent()).startCommand(0, 2);
        // Once the city weather exists in WeatherManager, the request has been answered; one more
        // second of looper time then lets the notification be posted.
        waitFor("the weather", () -> WeatherManager.getInstance().getWeatherCity(app) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so a second post would fail here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The RemoteViews are inflated into real views so that their texts can be read.
        View content = notification.contentView.apply(app, null);
        // The city is shown without its country code.
        assertEquals("Cairo", text(content, R.id.notification_city));
        assertTrue(text(content, R.id.notification_temp).matches("-?\\d+°"));
        // The description must be a two-digit time, a space and lowercase words, such as "07:00
        // clear sky".
        assertTrue(text(content, R.id.notification_desc).matches("\\d\\d:\\d\\d [a-z ]+"));

        // Resolving the tap intent through the package manager proves that it actually opens
        // MainActivity, not merely that an intent exists.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(MainActivity.class.getName(), opens.activityInfo.name);
        service.destroy();
    }

    @Test
    public void noNotificationWhileItIsSwitchedOff() {
        // With notifications off, even an explicit show_notification start must post nothing
        // during two seconds of looper time.
        SharedPreferencesUtils.setNotification(app, false);
        Intent start = new Intent(app, BackService.class).putExtra("show_notification", true);
        Robolectric.buildService(BackService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void theWidgetShowsTheClockAndAfterARefreshTapTheWeather() throws InterruptedException {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // a full update replaces all of the widget's views
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Creating the widget records a start of BackService; that recorded start intent is what
        // the service is run with.
        int id = widgets.createWidget(WeatherNormalWidget.class, R.layout.weather_normal_widget);
        ServiceController<BackService> service = Robolectric.buildService(BackService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Supplier<View> widget = () -> widgets.getViewFor(id);
        // The clock is checked before any weather exists: HH:mm in the time view and yyyy.MM.dd in
        // the date view.
        waitFor("the clock", () -> text(widget.get(), R.id.tv_time).matches("\\d\\d:\\d\\d"));
        assertTrue(text(widget.get(), R.id.tv_date).matches("\\d{4}\\.\\d\\d\\.\\d\\d"));

        // After the refresh broadcast, the test waits for the saved city and a Fahrenheit
        // temperature to appear in the widget.
        app.sendBroadcast(new Intent("click_refresh"));
        waitFor("the weather", () -> text(widget.get(), R.id.tv_city_country).equals("Cairo,EG"));
        assertTrue(text(widget.get(), R.id.tv_temp).matches("-?\\d+°F"));
        // The icon must still be turning after the weather has arrived, and must then stop by
        // itself.
        assertTrue("spinning", turns(widget.get().findViewById(R.id.iv_refresh)));
        waitFor("the spin to end", () -> !turns(widget.get().findViewById(R.id.iv_refresh)));
        // the clock's ticks and the spin's frames kept the weather
        assertEquals("Cairo,EG", text(widget.get(), R.id.tv_city_country));
        // The clock must still show a time after the spin, so the spin's frames did not blank the
        // other views.
        assertTrue(text(widget.get(), R.id.tv_time).matches("\\d\\d:\\d\\d"));

        // removing the last widget stops the clock
        widgets.getAppWidgetProviderFor(id).onDisabled(app);
        // onDisabled records another start of the service, and running that intent is what must
        // stop the clock.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        ((TextView) widget.get().findViewById(R.id.tv_time)).setText("");
        // The time view is blanked and then left alone for 1.5 s of real time. A running clock
        // would write a time back within that span, so an empty view shows that no tick came.
        Thread.sleep(1500);
        assertEquals("", text(widget.get(), R.id.tv_time));
        service.destroy();
    }

    /** Whether the refresh icon gets a new turned image within 100 ms. */
    private static boolean turns(ImageView refresh) {
        // The Drawable object itself is compared, so only a new object set on the icon within the
        // 100 ms counts as a turn.
        Drawable before = refresh.getDrawable();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the test runner can still see it; the comparison
            // runs regardless.
            Thread.currentThread().interrupt();
        }
        return refresh.getDrawable() != before;
    }
}
