/*
 * Holds the app's weather data in one shared instance and fetches it from the OpenWeatherMap HTTP
 * API, either by city name or by latitude and longitude. Each Request method checks connectivity,
 * builds a GET URL whose units come from the Fahrenheit preference, and skips the call if the same
 * key is already in mDownMap. On success it parses the JSON through JsonManager, stores the result
 * both in a field and in ACache, and broadcasts WEATHER_SUCCESS_ACTION; failures broadcast
 * WEATHER_FAIL_ACTION. The get methods read those fields, loading from ACache while a field is
 * null, and updateData empties caches and starts a fresh round of requests.
 */
package com.brivanix.weather.weatherproject.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherBean;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;
import com.brivanix.weather.weatherproject.service.LocationUpdateService;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.AndroidUtils;
import com.brivanix.weather.weatherproject.utils.Constants;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance is created when the class loads and is returned by getInstance, so every caller
 * shares the fields below; the default constructor is still public, so an instance built with new
 * would have its own fields and its own pending-request map.
 */
public class WeatherManager {
    private static WeatherManager manager = new WeatherManager();
    private final String TAG = getClass().getSimpleName();
    /**
     * One client serves all requests, and each Request method sets its timeout just before
     * sending, so the last value set stays on the client for any later request until the next
     * configTimeout call.
     */
    public HttpUtils httpUtils = new HttpUtils();
    /**
     * Filled only by getWeather from the cache; no request in this class assigns it, and ClearData
     * leaves it set.
     */
    private WeatherBean mWeatherBean = null;
    /**
     * In-memory copies of the current, hour, day and city-search results; null means not loaded
     * yet, and the matching getter then reads the cache.
     */
    private WeatherCurrentBean mWeatherCurrent = null;
    private ArrayList<WeatherHourBean> mHourList = null;
    private ArrayList<WeatherDayBean> mDayList = null;
    private ArrayList<SearchCityBean> mCityList = null;

    /**
     * Plain flag kept for other screens through setScreenStates and getScreenStates; nothing else
     * in this class reads it.
     */
    private boolean IsShowScreenLocker = false;
    /**
     * Keys of requests still in flight: a key is added just before send and removed in onSuccess,
     * onFailure and onCancelled, so an identical call made meanwhile returns at once with no
     * request and no broadcast. Only keys are checked; values are null for city calls and the
     * latitude for coordinate calls and are not read here.
     */
    private HashMap<String, Double> mDownMap = new HashMap<String, Double>();

    public void setScreenStates(boolean states) {
        IsShowScreenLocker = states;
    }

    public boolean getScreenStates() {
        return IsShowScreenLocker;
    }

    /**
     * Reads the WEATHER_CITY cache entry only while the field is null; if that also yields null,
     * the next call tries the cache again.
     */
    public ArrayList<SearchCityBean> getWeatherCity(Context context) {
        if (mCityList == null) {
            mCityList = (ArrayList<SearchCityBean>) ACache.get(context).getAsObject(Constants.ACACHE_KEY.WEATHER_CITY);
        }
        return mCityList;
    }

    /**
     * Drops the in-memory day, hour, current and city results so the next get call reloads them
     * from ACache; mWeatherBean, mDownMap and the cache entries themselves are left as they are.
     */
    public void ClearData() {
        mDayList = null;
        mHourList = null;
        mWeatherCurrent = null;
        mCityList = null;
    }

    /**
     * Same lazy pattern for WEATHER_DAY; both the city-name and coordinate day requests overwrite
     * this field.
     */
    public ArrayList<WeatherDayBean> getWeatherDay(Context context) {
        if (mDayList == null) {
            mDayList = (ArrayList<WeatherDayBean>) ACache.get(context).getAsObject(Constants.ACACHE_KEY.WEATHER_DAY);
        }
        return mDayList;
    }

    /**
     * Same lazy pattern for WEATHER_HOUR, which both hourly requests write.
     */
    public ArrayList<WeatherHourBean> getHourWeather(Context context) {
        if (mHourList == null) {
            mHourList = (ArrayList<WeatherHourBean>) ACache.get(context).getAsObject(Constants.ACACHE_KEY.WEATHER_HOUR);
        }
        return mHourList;
    }

    public WeatherBean getWeather(Context context) {
        if (mWeatherBean == null) {
            mWeatherBean = (WeatherBean) ACache.get(context).getAsObject(Constants.ACACHE_KEY.WEATHER);
        }
        return mWeatherBean;
    }

    /**
     * Only RequestCurrentWeather or this cache read ever sets mWeatherCurrent.
     */
    public WeatherCurrentBean getWeatherCurrent(Context context) {
        if (mWeatherCurrent == null) {
            mWeatherCurrent = (WeatherCurrentBean) ACache.get(context).getAsObject(Constants.ACACHE_KEY.WEATHER_CURRENT);
        }
        return mWeatherCurrent;
    }

    /**
     * Fetches a five-day daily forecast for a city name. Without network it broadcasts failure and
     * returns before touching mDownMap. The city is URL-encoded first, so for example "San Jose"
     * becomes "San+Jose" and the URL needs no further escaping.
     */
    public void RequestWeatherDayByCity(final String city, final Context context) {
        System.out.println("local------>day");
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        // %1s only sets a minimum width of one, so an empty city formats as a single space that
        // replaceAll then strips, giving "q=&cnt=5"; a null city is sent as the text null because
        // encodeQueryValue calls String.valueOf.
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/forecast/daily?q=%1s&cnt=5&mode=json&units=%2s&appid=YOUR_APP_ID", encodeQueryValue(city), getWeatherRequestUnit(context)).replaceAll(" ", "");
        // The full URL is the key, so the same city in the other unit system counts as a separate
        // request.
        if (mDownMap.containsKey(pathurl)) {
            return;
        }
        mDownMap.put(pathurl, null);
        // City-name calls get 20 seconds, against 5 seconds for the coordinate calls below.
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestWeatherDayByCity-result:" + json);

                // Field and cache are updated before the success broadcast, so a receiver calling
                // getWeatherDay sees the new list; the cached copy also lasts through ClearData.
                mDayList = JsonManager.parseWeatherDayByJson(json);
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_DAY, mDayList);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove(pathurl);
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                // The key is released on failure as well; otherwise this URL would stay blocked
                // for the rest of the process.
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });
    }

    /**
     * Same flow as RequestWeatherDayByCity, but against the forecast endpoint; the result is
     * parsed as hourly entries into mHourList and the WEATHER_HOUR entry, and cnt=5 limits how
     * many entries the API returns.
     */
    public void RequestWeatherHourByCity(final String city, final Context context) {
        System.out.println("local------>hour");
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/forecast?q=%1s&cnt=5&mode=json&units=%2s&appid=YOUR_APP_ID", encodeQueryValue(city), getWeatherRequestUnit(context)).replaceAll(" ", "");
        if (mDownMap.containsKey(pathurl)) {
            return;
        }
        mDownMap.put(pathurl, null);
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestWeatherHourByCity-result:" + json);
                mHourList = JsonManager.parseWeatherHourByJson(json);
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_HOUR, mHourList);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove(pathurl);
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });
    }


    /**
     * Searches for cities whose names match (type=like) and stores the match list in mCityList and
     * the WEATHER_CITY entry.
     */
    public void RequestWeatherByCity(final String city, final Context context) {
        System.out.println("local------>city");
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID", encodeQueryValue(city), getWeatherRequestUnit(context)).replaceAll(" ", "");
        Log.e(TAG, "RequestWeatherByCity_url:" + pathurl);
        // 以未格式化的地址为键，同一时间只允许一个城市搜索请求
        if (mDownMap.containsKey("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID")) {
            return;
        }
        // Because this key never varies, a second search started while one is pending, even for
        // another city or unit, returns silently with no request and no broadcast.
        mDownMap.put("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID", null);
        httpUtils.configTimeout(20000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID");
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestWeatherByCity-result:" + json);

                // A search result replaces the whole previous list, both in memory and in the
                // cache.
                mCityList = JsonManager.parseSearchCityBeanByJson(json);
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_CITY, mCityList);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID");
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                // Each outcome removes the same fixed literal key; that removal is what lets the
                // next search through.
                mDownMap.remove("https://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid=YOUR_APP_ID");
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });

    }

    /**
     * 获取未来5天天气数据
     */
    public void RequestDayWeather(double latitude, double longitude, final Context context) {
        // Coordinate version of the daily forecast; it writes the same mDayList field and
        // WEATHER_DAY entry as RequestWeatherDayByCity, so whichever request finishes last decides
        // what the getter returns.
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        // The doubles are formatted through their string form, so latitude 39.9 and longitude
        // 116.4 give "lat=39.9&lon=116.4".
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/forecast/daily?lat=%1s&lon=%2s&cnt=5&mode=json&units=%3s&appid=YOUR_APP_ID", latitude, longitude, getWeatherRequestUnit(context)).replaceAll(" ", "");
        Log.v(TAG, "weather_url:" + pathurl);
        if (mDownMap.containsKey(pathurl)) {
            return;
        }
        // Both coordinates are in the URL key, so positions that differ only in longitude still
        // get separate keys; the stored latitude plays no part in the duplicate check.
        mDownMap.put(pathurl, latitude);
        // Coordinate calls use a 5-second timeout, which stays on the shared client until another
        // Request method changes it.
        httpUtils.configTimeout(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestDayWeather-result:" + json);
                mDayList = JsonManager.parseWeatherDayByJson(json);
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_DAY, mDayList);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove(pathurl);
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });


    }

    /**
     * 获取逐小时天气预报数据
     */
    public void RequestHourWeather(double latitude, double longitude, final Context context) {
        // Coordinate version of the hourly request; like the day pair, it shares mHourList and
        // WEATHER_HOUR with RequestWeatherHourByCity.
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/forecast?lat=%1s&lon=%2s&cnt=5&mode=json&units=%3s&appid=YOUR_APP_ID", latitude, longitude, getWeatherRequestUnit(context)).replaceAll(" ", "");
        Log.v(TAG, "weather_url:" + pathurl);
        if (mDownMap.containsKey(pathurl)) {
            return;
        }
        mDownMap.put(pathurl, latitude);
        httpUtils.configTimeout(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestHourWeather-result:" + json);
                mHourList = JsonManager.parseWeatherHourByJson(json);
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_HOUR, mHourList);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove(pathurl);
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });
    }

    /**
     * 获取实时天气数据
     */
    public void RequestCurrentWeather(double latitude, double longitude, final Context context) {
        // Fetches current conditions for a position; there is no city-name variant of this
        // request.
        if (!AndroidUtils.isNetworkAvailable(context)) {
            context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            return;
        }
        final String pathurl = String.format("https://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=%3s&appid=YOUR_APP_ID", latitude, longitude, getWeatherRequestUnit(context)).replaceAll(" ", "");
        Log.v(TAG, "weather_url:" + pathurl);
        if (mDownMap.containsKey(pathurl)) {
            return;
        }
        mDownMap.put(pathurl, latitude);
        httpUtils.configTimeout(5000);
        httpUtils.send(HttpRequest.HttpMethod.GET, pathurl, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String json = responseInfo.result;
                Log.d(TAG, "RequestCurrentWeather-result:" + json);
                mWeatherCurrent = JsonManager.parseWeatherCurrentByJson(json);
                // Stored with a 3600 lifetime argument, unlike the other entries; updateData does
                // not remove WEATHER_CURRENT, so a refresh leaves this entry in the cache.
                ACache.get(context).put(Constants.ACACHE_KEY.WEATHER_CURRENT, mWeatherCurrent, 3600);
                context.sendBroadcast(new Intent(Constants.WEATHER_SUCCESS_ACTION));
                mDownMap.remove(pathurl);
            }

            @Override
            public void onFailure(final HttpException error, final String msg) {
                Log.e(TAG, "Request fail:" + msg);
                mDownMap.remove(pathurl);
                context.sendBroadcast(new Intent(Constants.WEATHER_FAIL_ACTION));
            }
        });
    }


    /**
     * The instance already exists from class load, so no null check or locking is needed here.
     */
    public static WeatherManager getInstance() {
        return manager;
    }

    /**
     * The unit string goes into every URL, so the same place requested in Fahrenheit and in
     * Celsius gives two mDownMap keys, and whichever finishes last fills the shared field and
     * cache entry.
     */
    public String getWeatherRequestUnit(Context context) {
        return SharedPreferencesUtils.getTemModeIsFahrenheit(context) ? Constants.WEATHER_API.IMPERIAL : Constants.WEATHER_API.METRIC;
    }

    /**
     * The checked exception can only come from an unsupported charset name; UTF-8 must be
     * supported on every Java platform, so it is rethrown unchecked as IllegalStateException.
     */
    private static String encodeQueryValue(String value) {
        // Spaces are encoded too, so "New York" is sent as "New+York".
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forces a refresh: the city, hour and day cache entries are removed and the in-memory fields
     * cleared first, so get calls cannot hand back the old lists from memory or from those
     * entries. With auto location on, LocationUpdateService is started with request set to true;
     * otherwise three city-name requests go out for the saved city.
     */
    public static void updateData(Context context) {
        ACache.get(context).remove(Constants.ACACHE_KEY.WEATHER_CITY);
        ACache.get(context).remove(Constants.ACACHE_KEY.WEATHER_HOUR);
        ACache.get(context).remove(Constants.ACACHE_KEY.WEATHER_DAY);
        getInstance().ClearData();
        if (SharedPreferencesUtils.getAutoLocation(context)) {
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.putExtra("request", true);
            context.startService(intent);
        } else {
            // The search and both forecasts are independent asynchronous calls, so their success
            // or failure broadcasts can arrive in any order.
            getInstance().RequestWeatherByCity(SharedPreferencesUtils.getLocationCity(context), context);
            getInstance().RequestWeatherHourByCity(SharedPreferencesUtils.getLocationCity(context), context);
            getInstance().RequestWeatherDayByCity(SharedPreferencesUtils.getLocationCity(context), context);
        }
        // The refresh time is recorded when the requests are started, not when they finish, and it
        // is recorded even when they were skipped for lack of network.
        SharedPreferencesUtils.setRefreshTime(context, System.currentTimeMillis());
    }
}
