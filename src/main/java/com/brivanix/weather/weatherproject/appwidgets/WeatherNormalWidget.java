package com.brivanix.weather.weatherproject.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.service.BackService;

/**
 * The home-screen widget. BackService's timers fill it; this provider only starts the service
 * while widgets exist and stops its widget timers when the last one is removed.
 */
public class WeatherNormalWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        context.startService(new Intent(context, BackService.class));
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Intent intent = new Intent(context, BackService.class);
        intent.putExtra("normal_widget_update", false);
        context.startService(intent);
    }
}
