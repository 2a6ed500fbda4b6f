/*
 * Keeps a home-screen weather widget and a daily weather notification up to date from a
 * long-running started service. onStartCommand picks one job from the boolean extra on the
 * starting intent: an auto-refresh extra arms a one-shot timer that clears cached weather,
 * requests new data and restarts the service with the same extra to arm the next run; a
 * notification extra refreshes data and posts the notification a second later through the handler;
 * a widget extra set to false stops the widget timers; any other start, including a null intent,
 * launches both widget timers and a daily alarm. A receiver registered in onCreate handles weather
 * success and failure broadcasts and refresh-button clicks, and shares mIsRefresh, mIsRun and
 * degree with the thread that spins the refresh icon. Icon bitmaps are decoded once in onCreate
 * and picked by code in getBitmapByIcon.
 */
package com.brivanix.weather.weatherproject.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.activity.MainActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.Analytics;
import com.brivanix.weather.weatherproject.utils.Constants;
import com.brivanix.weather.weatherproject.utils.NotificationHelper;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject.utils.TimeUtil;
import com.brivanix.weather.weatherproject2.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class BackService extends Service {

    /**
     * Boolean extra keys that callers put on the Intent that starts this service; onStartCommand
     * reads them in a fixed order.
     */
    public static final String AUTO_REFRESH_TIME = "auto_refresh_time";
    public static final String SHOW_NOTIFICATION = "show_notification";
    public static final String NOTIFICATION_SWITCH = "notification_switch";
    /**
     * The action is used both for the widget refresh button's broadcast and in the receiver's
     * filter, so clicks are only handled while the receiver is registered, between onCreate and
     * onDestroy.
     */
    private static final String CLICK_REFRESH = "click_refresh";

    /**
     * One-shot timer for auto-refresh; a new Timer replaces it on each auto-refresh start because
     * a cancelled Timer cannot schedule again.
     */
    private Timer mRefreshTimer;
    /**
     * Both widget timers are null while stopped; the cancel methods reset them to null so a later
     * start builds a fresh one.
     */
    private Timer mWidgetTimerSecond;
    private Timer mWidgetTimerHour;
    /**
     * Both are reset to null by cancelAlarmManager and rebuilt by initAlarmManager.
     */
    private PendingIntent mPendingIntent;
    private AlarmManager mAlarmManager;
    private AppWidgetManager mAppWidgetManager;
    private NotificationHelper mNotificationHelper;

    /**
     * Hold the last weather data read; they are written by the handler and by the widget update,
     * which runs on the hourly timer thread and in the receiver.
     */
    private WeatherCurrentBean mWeatherCurrent = null;
    private SearchCityBean cityBean= null;

    /**
     * Decoded once in initBitmap and reused for every notification and widget update; the 01d
     * bitmap is also the fallback in getBitmapByIcon.
     */
    private Bitmap mWeatherIcon01dBitmap;
    private Bitmap mWeatherIcon01nBitmap;
    private Bitmap mWeatherIcon02dBitmap;
    private Bitmap mWeatherIcon02nBitmap;
    private Bitmap mWeatherIcon03dBitmap;
    private Bitmap mWeatherIcon03nBitmap;
    private Bitmap mWeatherIcon04dBitmap;
    private Bitmap mWeatherIcon04nBitmap;
    private Bitmap mWeatherIcon09dBitmap;
    private Bitmap mWeatherIcon09nBitmap;
    private Bitmap mWeatherIcon10dBitmap;
    private Bitmap mWeatherIcon10nBitmap;
    private Bitmap mWeatherIcon11dBitmap;
    private Bitmap mWeatherIcon11nBitmap;
    private Bitmap mWeatherIcon13dBitmap;
    private Bitmap mWeatherIcon13nBitmap;
    private Bitmap mWeatherIcon50dBitmap;
    private Bitmap mWeatherIcon50nBitmap;

    /**
     * True while the icon-spinning thread runs, so another click cannot start a second spinner.
     */
    private boolean mIsRun;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * service; the only message handled, what == 1, builds the notification from cached weather.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With auto-location on, the current-location weather is used; otherwise the
                    // first saved city.
                    if(SharedPreferencesUtils.getAutoLocation(BackService.this)) {
                        mWeatherCurrent = WeatherManager.getInstance().getWeatherCurrent(BackService.this);
                        if(mWeatherCurrent != null) {
                            // The stored refresh time is formatted twice: once in front of the
                            // description and once on its own.
                            mNotificationHelper.buildNotification(BackService.this,mWeatherCurrent.getName(), mWeatherCurrent.getTemp() + getString(R.string.tem_icon), TimeUtil.getHHmm(SharedPreferencesUtils.getRefreshTime(BackService.this))+ " " + mWeatherCurrent.getDescription(), TimeUtil.getMMdd(SharedPreferencesUtils.getRefreshTime(BackService.this)) ,getBitmapByIcon(mWeatherCurrent.getIcon()));
                        }
                    }else{
                        // A null or empty city list leaves the notification unbuilt.
                        if(WeatherManager.getInstance().getWeatherCity(BackService.this) != null && WeatherManager.getInstance().getWeatherCity(BackService.this).size()>0) {
                            cityBean = WeatherManager.getInstance().getWeatherCity(BackService.this).get(0);
                            mNotificationHelper.buildNotification(BackService.this,cityBean.getName(), cityBean.getTemp() + getString(R.string.tem_icon), TimeUtil.getHHmm(SharedPreferencesUtils.getRefreshTime(BackService.this)) + " " + cityBean.getDescription(), TimeUtil.getMMdd(SharedPreferencesUtils.getRefreshTime(BackService.this)), getBitmapByIcon(cityBean.getIcon()));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationHelper = new NotificationHelper(this);
        // Bitmaps are decoded before the receiver is registered, because a success broadcast leads
        // to getBitmapByIcon.
        initBitmap();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.WEATHER_SUCCESS_ACTION);
        intentFilter.addAction(CLICK_REFRESH);
        intentFilter.addAction(Constants.WEATHER_FAIL_ACTION);
        // Unregistered in onDestroy; the three actions cover refresh results and the widget
        // refresh click.
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Decodes all eighteen icon drawables up front, so later lookups only compare strings.
     */
    private void initBitmap() {
        mWeatherIcon01dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01d);
        mWeatherIcon01nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_01n);
        mWeatherIcon02dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02d);
        mWeatherIcon02nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_02n);
        mWeatherIcon03dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03d);
        mWeatherIcon03nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_03n);
        mWeatherIcon04dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04d);
        mWeatherIcon04nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_04n);
        mWeatherIcon09dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09d);
        mWeatherIcon09nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_09n);
        mWeatherIcon10dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10d);
        mWeatherIcon10nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_10n);
        mWeatherIcon11dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11d);
        mWeatherIcon11nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_11n);
        mWeatherIcon13dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13d);
        mWeatherIcon13nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_13n);
        mWeatherIcon50dBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50d);
        mWeatherIcon50nBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_icon_50n);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked in order, so an intent that has several of these extras only runs the first
        // branch that matches; a null intent or one with no extras falls through to the final
        // branch.
        if (intent!=null&&intent.getExtras()!=null&&intent.hasExtra(AUTO_REFRESH_TIME)) {
            // A false value does nothing, and any refresh already scheduled is left running.
            if(intent.getBooleanExtra(AUTO_REFRESH_TIME, false)) {
                // The stored value is the delay in milliseconds passed to Timer.schedule; with 0
                // the old timer is still cancelled and replaced, but nothing is scheduled, which
                // stops auto-refresh.
                long time = SharedPreferencesUtils.getAutoRefreshTime(this);
                System.out.println("time------->"+ time);
                // The old timer is cancelled before the new one is made, so repeated starts never
                // leave two pending refreshes.
                if(mRefreshTimer != null) {
                    mRefreshTimer.cancel();
                    mRefreshTimer = new Timer();
                }else{
                    mRefreshTimer = new Timer();
                }

                if(mRefreshTimer != null) {
                    if(time != 0) {
                        System.out.println("进入--------->");
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Removes the three cached weather entries before new data is
                                // requested.
                                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_CITY);
                                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_HOUR);
                                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_DAY);
                                // With auto-location on, LocationUpdateService is asked to fetch
                                // with request=true; otherwise weather is requested for the saved
                                // city.
                                if(SharedPreferencesUtils.getAutoLocation(BackService.this)) {
                                    Intent intent = new Intent(BackService.this, LocationUpdateService.class);
                                    intent.putExtra("request",true);
                                    startService(intent);
                                }else{
                                    WeatherManager.getInstance().RequestWeatherByCity(SharedPreferencesUtils.getLocationCity(BackService.this), BackService.this);
                                }
                                // Starting the service again with the extra set to true
                                // reschedules the task, so the refresh repeats every stored
                                // interval; a stored 3600000 gives about one run per hour.
                                Intent intent = new Intent(BackService.this, BackService.class);
                                intent.putExtra(AUTO_REFRESH_TIME, true);
                                startService(intent);

                            }
                        };
                        // Runs once after the delay on the timer's own thread, not on the main
                        // thread.
                        mRefreshTimer.schedule(timerTask, time);
                    }
                }

            }
        }else if(intent!=null&&intent.getExtras()!=null&&intent.hasExtra(SHOW_NOTIFICATION)) {
            if(intent.getBooleanExtra(SHOW_NOTIFICATION, false)) {
                // Only acts when the notification setting is on; the one-second delay lets
                // updateData start before the handler reads the cached data.
                if(SharedPreferencesUtils.getNotification(this)) {
                    WeatherManager.updateData(this);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }else if(intent!=null&&intent.getExtras()!=null&&intent.hasExtra("normal_widget_update")) {
            // Only a false value stops the widget timers; true changes nothing here.
            if(!intent.getBooleanExtra("normal_widget_update", false)) {
                cancelWidgetTimerSecond();
                cancelWidgetTimerHour();
            }
        }else{
            // Each start method cancels its own old timer first, and the alarm is cancelled before
            // being set again, so repeated plain starts keep only one of each.
            startWidgetTimerSecond();
            startWidgetTimerHour();
            cancelAlarmManager();
            initAlarmManager();
        }
        // START_STICKY lets the system restart the service with a null intent, which lands in the
        // final branch above.
        return START_STICKY;
    }

    /**
     * Runs at once and then every 3600000 ms, a full widget update from cached weather.
     */
    private void startWidgetTimerHour() {
        cancelWidgetTimerHour();
        mWidgetTimerHour = new Timer();
        mWidgetTimerHour.schedule(new TimerTask() {
            @Override
            public void run() {
                updateWidgetWeatherMessage();
            }
        }, 0, 1000 * 60 * 60);
    }

    private void startWidgetTimerSecond() {
        cancelWidgetTimerSecond();
        mWidgetTimerSecond = new Timer();
        // Runs right away and then every 1000 ms. Each tick is a partial update that sets the
        // clock, date, background and both click handlers again, so they stay set after each
        // hourly update, and the weather fields that update set are kept.
        mWidgetTimerSecond.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                String clock = TimeUtil.getHHmm(time);
                String date = TimeUtil.getYYYYMMdd(time);
                // A new RemoteViews is built each tick, so only the views set here are sent in the
                // partial update.
                mAppWidgetManager = AppWidgetManager.getInstance(BackService.this);
                RemoteViews rv = new RemoteViews(getPackageName(), R.layout.weather_normal_widget);
                rv.setTextViewText(R.id.tv_time, clock);
                rv.setTextViewText(R.id.tv_date, date);

                Intent intent = new Intent(BackService.this, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
                // context such as this service.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(BackService.this, 1, intent, 0);
                rv.setOnClickPendingIntent(R.id.rl_layout, pendingIntent);

                // Background by hour of day: 6 to 12 gives am, 13 to 17 gives pm, anything else
                // gives night; 12:59 picks am, 18:00 and 05:59 pick night.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if(hour >= 6 && hour < 13) {
                    rv.setImageViewResource(R.id.iv_back, R.drawable.widget_am);
                }else if(hour >= 13 && hour < 18) {
                    rv.setImageViewResource(R.id.iv_back, R.drawable.widget_pm);
                }else{
                    rv.setImageViewResource(R.id.iv_back, R.drawable.widget_night);
                }

                Intent intentClick = new Intent(CLICK_REFRESH);
                // FLAG_CANCEL_CURRENT replaces the click broadcast every second with a new
                // PendingIntent for the same action.
                PendingIntent pendingIntentClick = PendingIntent.getBroadcast(BackService.this, 1, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);
                rv.setOnClickPendingIntent(R.id.iv_refresh, pendingIntentClick);

                ComponentName thisWidget = new ComponentName(BackService.this, WeatherNormalWidget.class);
                // An uncaught exception in a TimerTask ends the Timer's thread, so catching it
                // here keeps the clock ticking after a failed update.
                try {
                    mAppWidgetManager.partiallyUpdateAppWidget(mAppWidgetManager.getAppWidgetIds(thisWidget), rv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Safe to call when already stopped; the null check makes it a no-op.
     */
    private void cancelWidgetTimerSecond() {
        if(mWidgetTimerSecond != null) {
            mWidgetTimerSecond.cancel();
            mWidgetTimerSecond = null;
        }
    }

    private void cancelWidgetTimerHour() {
        if(mWidgetTimerHour != null) {
            mWidgetTimerHour.cancel();
            mWidgetTimerHour = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh timer is cancelled here but its field is not reset.
        if(mRefreshTimer != null) {
            mRefreshTimer.cancel();
        }
        cancelWidgetTimerSecond();
        cancelWidgetTimerHour();
        cancelAlarmManager();
        
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        // The new start carries no extras, so onStartCommand takes the final branch and restarts
        // the widget timers and alarm.
        startService(new Intent(this, BackService.class));
    }

    /**
     * Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent identity and refreshes
     * its extras, so cancelling it also cancels any alarm set with it.
     */
    public void initPendIntent() {
        Intent intent = new Intent(this, BackService.class);
        intent.putExtra(SHOW_NOTIFICATION, true);
        mPendingIntent = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void initAlarmManager() {
        // An alarm left from a previous call is cancelled before a new one is set.
        if(mPendingIntent != null && mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        if(mPendingIntent == null) {
            initPendIntent();
        }
        // When the time returned for today has already passed, 86400000 ms is added so the first
        // alarm falls on the next day instead of firing at once.
        long time = TimeUtil.getSevenHourTime(System.currentTimeMillis());
        if(time < System.currentTimeMillis()) {
            time = time + 24 * 60 * 60 * 1000;
        }
        mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        System.out.println("time------->"+ TimeUtil.formatTimeLong(time));
        // RTC_WAKEUP wakes the device at the wall-clock time and repeats every 24 hours, each time
        // starting this service with SHOW_NOTIFICATION.
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, 24 * 60 * 60 * 1000, mPendingIntent);
    }

    /**
     * The city is joined as "name,country", and the temperature unit string follows the Fahrenheit
     * setting; with no data, the text fields stay empty strings and are written as empty, while
     * the icon is left unchanged.
     */
    private void updateWidgetWeatherMessage() {
        String city = "";
        String des = "";
        Bitmap bitmap = null;
        String temp = "";
        // The data source follows the same auto-location rule as the notification.
        if(SharedPreferencesUtils.getAutoLocation(this)) {
            mWeatherCurrent = WeatherManager.getInstance().getWeatherCurrent(this);
            if(mWeatherCurrent != null) {
                city = mWeatherCurrent.getName() +"," + mWeatherCurrent.getCountry();
                des = mWeatherCurrent.getDescription();
                bitmap = getBitmapByIcon(mWeatherCurrent.getIcon());
                temp = mWeatherCurrent.getTemp() + (SharedPreferencesUtils.getTemModeIsFahrenheit(this)?getString(R.string.tem_fahrenheit_icon):getString(R.string.tem_celsius_icon));
            }
        }else{
            if(WeatherManager.getInstance().getWeatherCity(this) != null && WeatherManager.getInstance().getWeatherCity(this).size()>0) {
                cityBean = WeatherManager.getInstance().getWeatherCity(this).get(0);
                city = cityBean.getName() +"," + cityBean.getCountry();
                des = cityBean.getDescription();
                bitmap = getBitmapByIcon(cityBean.getIcon());
                temp = cityBean.getTemp() + (SharedPreferencesUtils.getTemModeIsFahrenheit(this)?getString(R.string.tem_fahrenheit_icon):getString(R.string.tem_celsius_icon));
            }
        }

        mAppWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.weather_normal_widget);
        if(city != null) {
            rv.setTextViewText(R.id.tv_city_country, city);
        }
        if(des != null) {
            rv.setTextViewText(R.id.tv_descript, des);
        }
        if(bitmap != null) {
            rv.setImageViewBitmap(R.id.iv_icon, bitmap);
        }
        if(temp != null) {
            rv.setTextViewText(R.id.tv_temp, temp);
        }

        ComponentName thisWidget = new ComponentName(this, WeatherNormalWidget.class);
        // updateAppWidget with a ComponentName updates every placed instance of this widget and
        // replaces its views, unlike the partial updates used elsewhere.
        mAppWidgetManager.updateAppWidget(thisWidget, rv);

    }

    /**
     * Both fields are reset even when nothing was scheduled, so initAlarmManager always builds a
     * fresh PendingIntent.
     */
    public void cancelAlarmManager() {
        if(mAlarmManager != null && mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }
        mAlarmManager = null;
        mPendingIntent = null;
    }

    /**
     * @Title: getBitmapByIcon
     * @Description: get bitmap by icon
     * @param icon
     * @return Bitmap
     */
    private Bitmap getBitmapByIcon(String icon){
        // Null, empty and unknown codes all return the 01d bitmap.
        Bitmap bitmap = mWeatherIcon01dBitmap;
        if(icon == null || icon.length() == 0){
            return bitmap;
        }
        if(icon.equals("01d")){
            bitmap = mWeatherIcon01dBitmap;
        }else if(icon.equals("01n")){
            bitmap = mWeatherIcon01nBitmap;
        }else if(icon.equals("02d")){
            bitmap = mWeatherIcon02dBitmap;
        }else if(icon.equals("02n")){
            bitmap = mWeatherIcon02nBitmap;
        }else if(icon.equals("03d")){
            bitmap = mWeatherIcon03dBitmap;
        }else if(icon.equals("03n")){
            bitmap = mWeatherIcon03nBitmap;
        }else if(icon.equals("04d")){
            bitmap = mWeatherIcon04dBitmap;
        }else if(icon.equals("04n")){
            bitmap = mWeatherIcon04nBitmap;
        }else if(icon.equals("09d")){
            bitmap = mWeatherIcon09dBitmap;
        }else if(icon.equals("09n")){
            bitmap = mWeatherIcon09nBitmap;
        }else if(icon.equals("10d")){
            bitmap = mWeatherIcon10dBitmap;
        }else if(icon.equals("10n")){
            bitmap = mWeatherIcon10nBitmap;
        }else if(icon.equals("11d")){
            bitmap = mWeatherIcon11dBitmap;
        }else if(icon.equals("11n")){
            bitmap = mWeatherIcon11nBitmap;
        }else if(icon.equals("13d")){
            bitmap = mWeatherIcon13dBitmap;
        }else if(icon.equals("13n")){
            bitmap = mWeatherIcon13nBitmap;
        }else if(icon.equals("50d")){
            bitmap = mWeatherIcon50dBitmap;
        }else if(icon.equals("50n")){
            bitmap = mWeatherIcon50nBitmap;
        }
        return bitmap;
    }

    /**
     * Current angle of the refresh icon, kept between clicks so the spin resumes where it stopped;
     * Java's % keeps the sign, so it goes 0, -5, up to -355, then back to 0.
     */
    private float degree = 0;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constants.WEATHER_SUCCESS_ACTION)) {
                updateWidgetWeatherMessage();
                // Clearing mIsRefresh lets the spin loop end once its five seconds have passed; a
                // failure does the same without touching the widget.
                mIsRefresh = false;
            }else if(intent.getAction().equals(Constants.WEATHER_FAIL_ACTION)) {
                mIsRefresh = false;
            }else if(intent.getAction().equals(CLICK_REFRESH)) {
                Analytics.getInstance(context)._sendEvent("小部件", "点击", "刷新");
                // A click is ignored while a refresh is pending or the spinner is still running.
                if(!mIsRefresh && !mIsRun) {
                    mIsRefresh = true;
                    // Spinning runs on its own thread because the loop sleeps and would block the
                    // receiver's thread.
                    WeatherManager.updateData(BackService.this);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mIsRun = true;
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.refresh);
                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BackService.this);
                            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(BackService.this, WeatherNormalWidget.class));
                            long time = System.currentTimeMillis();
                            // spin the refresh icon for at least 5 seconds and until the refresh finishes
                            while (System.currentTimeMillis() - time <= 5000 || mIsRefresh) {
                                // Each step turns the icon 5 degrees back and sleeps 10 ms, so it
                                // turns at most 500 degrees per second.
                                degree = (degree - 5) % 360;
                                RemoteViews rv = new RemoteViews(getPackageName(), R.layout.weather_normal_widget);
                                rv.setImageViewBitmap(R.id.iv_refresh, rotateBitmap(bm, degree));
                                appWidgetManager.partiallyUpdateAppWidget(widgetIds, rv);
                                SystemClock.sleep(10);
                            }
                            mIsRun = false;
                        }
                    }).start();
                }
            }
        }
    };
    /**
     * Set in the receiver and read by the spin thread to decide when the loop may stop.
     */
    private Boolean mIsRefresh = false;
    /**
     * Makes a new bitmap on each call; Bitmap.createBitmap with a rotation matrix sizes the result
     * to the rotated bounds, and true turns on filtering to smooth the edges.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degree);
        Bitmap tmpBitmap = Bitmap.createBitmap(bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);
        return tmpBitmap;
    }
}
