/*
 * Runs the app end to end on a screen of fixed size with native rendering, so the saved image
 * shows real pixels at 360×640 dp. The device is given a last known location before launch, and
 * the printout happens only once the current, hourly and daily texts have all loaded.
 */
package com.brivanix.weather.weatherproject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.service.LocationUpdateService;
import com.brivanix.weather.weatherproject2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: it does the Android host's part and no more. With the stand-in weather
 * server running and the device placed in Beijing, it launches MainActivity, runs the location
 * service that the app starts, lets the looper run until the weather has arrived, prints what the
 * main screen shows and saves a screenshot as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class WeatherAppStart extends WeatherTestBase {
    /**
     * The two id arrays feed both the wait, through their fifth entries, and the printed columns.
     */
    private static final int[] HOURS = {R.id.tv_hour_tv_1, R.id.tv_hour_tv_2, R.id.tv_hour_tv_3, R.id.tv_hour_tv_4, R.id.tv_hour_tv_5};
    private static final int[] DAYS = {R.id.tv_day_tv_1, R.id.tv_day_tv_2, R.id.tv_day_tv_3, R.id.tv_day_tv_4, R.id.tv_day_tv_5};

    @Test
    public void start() throws Exception {
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The fix is set before launch, so it is already there when the location service asks.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedService(LocationUpdateService.class);
        // Waiting for the fifth hour and fifth day labels means all five columns are filled before
        // printing.
        waitFor("the weather", () -> !text(activity, R.id.temp).isEmpty() && !text(activity, R.id.city_name).isEmpty()
                && !text(activity, HOURS[4]).isEmpty() && !text(activity, DAYS[4]).isEmpty());

        System.out.println("City:     " + text(activity, R.id.city_name));
        System.out.println("Date:     " + text(activity, R.id.tv_date) + " " + text(activity, R.id.tv_week_date));
        System.out.println("Now:      " + text(activity, R.id.temp) + "  max " + text(activity, R.id.temp_max)
                + "  min " + text(activity, R.id.temp_min));
        System.out.println("Updated:  " + text(activity, R.id.tv_refresh_time));
        System.out.println("Hours:    " + texts(activity, HOURS));
        System.out.println("Days:     " + texts(activity, DAYS));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the screen qualifier sets;
        // ARGB_8888 keeps full colour with alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw actual pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory. The target folder
        // must already exist, or the stream throws FileNotFoundException.
        File file = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   " + file.getAbsolutePath());
    }


    /**
     * Pads each text on the right to at least eight characters so the columns line up; longer
     * texts are not cut. For example, "3 PM" becomes "3 PM" followed by four spaces.
     */
    private static String texts(MainActivity activity, int[] ids) {
        StringBuilder line = new StringBuilder();
        for (int id : ids) {
            line.append(String.format("%-8s", text(activity, id)));
        }
        return line.toString();
    }
}
