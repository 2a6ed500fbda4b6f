package com.brivanix.weather.weatherproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.lidroid.xutils.HttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherServer;

/**
 * Runs the app as Android would, under Robolectric, against the stand-in weather server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherTestBase {
    protected static WeatherServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = WeatherServer.start(0);
        }
        System.setProperty(HttpUtils.WEATHER_SERVER_PROPERTY, server.url());
    }

    @Before
    public void forgetWeather() {
        app = RuntimeEnvironment.getApplication();
        // WeatherManager is a process-wide singleton: the previous test's data stays in memory
        WeatherManager.getInstance().ClearData();
    }

    /**
     * Does the host's part for a service that the app started: Robolectric only records the
     * start, so the last recorded start of that service is run here. Returns the service.
     */
    protected <T extends Service> T runStartedService(Class<T> type) {
        Intent start = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                start = intent;
            }
        }
        if (start == null) {
            fail(type.getSimpleName() + " was not started");
        }
        return Robolectric.buildService(type, start).create().startCommand(0, 1).get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while answers arrive from the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
