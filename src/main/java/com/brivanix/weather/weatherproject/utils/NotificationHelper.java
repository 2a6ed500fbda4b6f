/*
 * Posts and removes a single custom-layout notification that shows a city's weather.
 * buildNotification creates a fresh RemoteViews and fills its text and icon through
 * initCollapsedLayout. It then attaches a tap intent from getPendingIntent and posts under the
 * fixed id 1123. Because the id is fixed, each call replaces the previous notification, and
 * killNotification cancels that same one.
 */
package com.brivanix.weather.weatherproject.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject2.R;

@SuppressLint("NewApi")
public class NotificationHelper {
    public static final String ACTION = "点击";
	public static final String CATEGORY= "通知栏";
	private RemoteViews mNotificationTemplate;
	private final Context mService;
	private final NotificationManager mNotificationManager;
	private Notification mNotification = null;
	/**
	 * notify and cancel share this id, so a second notify with it updates the shown notification
	 * instead of adding another.
	 */
	private static final int SEVEN_CLOCK_NOTIFICATION = 1123;

	public NotificationHelper(Context service) {
		mService = service;
		mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
	}

    public void buildNotification(Context context, String city, String temp, String desc, String update, Bitmap bitmap) {
        mNotificationTemplate = new RemoteViews(context.getPackageName(), R.layout.notification_seven_clock);
        // The arguments go in update-then-desc order to match initCollapsedLayout's parameters,
        // which differ from this method's own order.
        initCollapsedLayout(city, temp, update, desc, bitmap);
		Notification.Builder notificationBuilder = new Notification.Builder(context)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentIntent(getPendingIntent())
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setContent(mNotificationTemplate);
		mNotification = notificationBuilder.build();
		// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so tapping the notification
		// dismisses it.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(SEVEN_CLOCK_NOTIFICATION, mNotification);
	}

	/**
	 * Removes the posted notification and clears the stored reference.
	 */
	public void killNotification() {
		mNotificationManager.cancel(SEVEN_CLOCK_NOTIFICATION);
		mNotification = null;
	}

	private PendingIntent getPendingIntent() {
		Intent intent = new Intent("com.brivanix.weather.main");
	    // This flag is needed because the activity is started from outside an activity context.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across builds, updating
		// it instead of creating another.
		return PendingIntent.getActivity(mService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void initCollapsedLayout(String city, String temp, String update, String desc, Bitmap bitmap) {
		mNotificationTemplate.setTextViewText(R.id.notification_city, city);
		mNotificationTemplate.setTextViewText(R.id.notification_temp, temp);
		mNotificationTemplate.setTextViewText(R.id.notification_update, update);
		mNotificationTemplate.setTextViewText(R.id.notification_desc, desc);
        mNotificationTemplate.setImageViewBitmap(R.id.notification_weather_icon, bitmap);
	}
	
}
