/*
 * Holds app-wide string constants: action names, storage keys and OpenWeatherMap request URL
 * templates that callers fill with String.format. Each URL template appends WEATHER_APPID at
 * compile time, so every formatted URL already carries it.
 */
package com.brivanix.weather.weatherproject.utils;

public class Constants {
    public static final boolean DEBUG = false;

    /**
     * Each action is an exact string identifier, so two parts of the app agree only if both use
     * the same constant.
     */
    public static final String WEATHER_FAIL_ACTION="weather_fail_action";
    public static final String WEATHER_SUCCESS_ACTION="weather_success_action";
    public static final String AD_FORMAT_SUCCESS_ACTION="ad_format_success_action";
    public static final String THEME_REQUEST_SUCCESS_ACTION="theme_request_success_action";
    public static final String THEME_REQUEST_FAIL_ACTION="theme_request_fail_action";
    public static final String THEME_CONFIG_READ_SUCCESS = "theme.config.read.success";

    public static final String WEATHER_REFRESH_ACTION="weather_refresh_action";

    /**
     * String keys. Changing a value makes anything stored under the old key unreachable.
     */
    public static interface ACACHE_KEY{
        public static final String WEATHER_CURRENT="weather_current";
        public static final String WEATHER_HOUR="weather_hour";
        public static final String WEATHER_DAY="weather_day";
        public static final String WEATHER = "weather";
        public static final String AD_LAUNCH="ad_launch";
        public static final String AD_WEATHER="ad_weather";
        public static final String LOCATION="location";
        public static final String WEATHER_CITY="weather_city";
        public static final String THEME_LIST_JSON="theme_list_json";
        public static final String THEME_CONFIG="theme_config";

    }
    /**
     * This compile-time constant is concatenated into every URL below, so changing it means
     * recompiling any class that inlines those URLs.
     */
    public static final String WEATHER_APPID="YOUR_OPENWEATHERMAP_APPID";  //APPID
    public static interface WEATHER_API{
        public static final String IMPERIAL="imperial";  //华氏度
        public static final String METRIC="metric";      //摄氏度
        /**
         * %1s, %2s and %3s are width flags, not argument indexes, so String.format fills them in
         * call order: latitude, longitude, then IMPERIAL or METRIC.
         */
        public static final String WEATHER_CURRENT_API="http://api.openweathermap.org/data/2.5/weather?lat=%1s&lon=%2s&mode=json&units=%3s&appid="+WEATHER_APPID;
        /**
         * cnt=5 limits the forecast response to five entries.
         */
        public static final String WEATHER_HOUR_API="http://api.openweathermap.org/data/2.5/forecast?lat=%1s&lon=%2s&cnt=5&mode=json&units=%3s&appid="+WEATHER_APPID;
        public static final String WEATHER_FIVE_API="http://api.openweathermap.org/data/2.5/forecast/daily?lat=%1s&lon=%2s&cnt=5&mode=json&units=%3s&appid="+ WEATHER_APPID;

        /**
         * The city variants take two arguments in order: the city query, then the units value.
         */
        public static final String WEATHER_HOUR_BYCITY_API="http://api.openweathermap.org/data/2.5/forecast?q=%1s&cnt=5&mode=json&units=%2s&appid="+WEATHER_APPID;
        public static final String WEATHER_FIVE_BYCITY_API="http://api.openweathermap.org/data/2.5/forecast/daily?q=%1s&cnt=5&mode=json&units=%2s&appid="+ WEATHER_APPID;
        /**
         * type=like asks for loose city-name matches rather than exact ones.
         */
        public static final String WEATHER_CITY_SEARCH="http://api.openweathermap.org/data/2.5/find?q=%1s&type=like&mode=json&units=%2s&appid="+ WEATHER_APPID;

    }


}
