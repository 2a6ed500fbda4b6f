/*
 * Each public method builds an org.json tree from one answer string and maps it to beans: the
 * single current answer goes straight through fillCurrent, while the three list answers go through
 * parseList with one anonymous ItemParser per entry shape. fillCurrent, firstWeather and degrees
 * are shared, so changing a key path there affects current weather and city search alike. No state
 * is kept between calls.
 */
package com.brivanix.weather.weatherproject.manager;

import android.util.Log;

import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the answers of the weather API ("weather", "forecast", "forecast/daily" and "find") into
 * beans. An answer that can't be parsed gives null, which the callers treat as no data.
 */
public class JsonManager {
    private static final String TAG = "JsonManager";

    public static WeatherCurrentBean parseWeatherCurrentByJson(String json) {
        try {
            // Any missing key, such as an absent "sys", throws and yields null rather than a
            // partly filled bean.
            return fillCurrent(new JSONObject(json), new WeatherCurrentBean());
        } catch (JSONException e) {
            Log.e(TAG, "parseWeatherCurrentByJson: " + e);
            return null;
        }
    }

    public static ArrayList<SearchCityBean> parseSearchCityBeanByJson(String json) {
        // "find" entries share the current answer's shape, so each one is filled by fillCurrent.
        return parseList(json, new ItemParser<SearchCityBean>() {
            @Override
            public SearchCityBean parse(JSONObject item) throws JSONException {
                return fillCurrent(item, new SearchCityBean());
            }
        });
    }

    public static ArrayList<WeatherHourBean> parseWeatherHourByJson(String json) {
        return parseList(json, new ItemParser<WeatherHourBean>() {
            @Override
            public WeatherHourBean parse(JSONObject item) throws JSONException {
                // Step temperatures sit under "main", while daily ones sit under "temp".
                JSONObject main = item.getJSONObject("main");
                WeatherHourBean hour = new WeatherHourBean();
                hour.setDt(item.getLong("dt"));
                hour.setTemp_min(degrees(main, "temp_min"));
                hour.setTemp_max(degrees(main, "temp_max"));
                hour.setIcon(firstWeather(item).getString("icon"));
                return hour;
            }
        });
    }

    public static ArrayList<WeatherDayBean> parseWeatherDayByJson(String json) {
        return parseList(json, new ItemParser<WeatherDayBean>() {
            @Override
            public WeatherDayBean parse(JSONObject item) throws JSONException {
                JSONObject temp = item.getJSONObject("temp");
                WeatherDayBean day = new WeatherDayBean();
                day.setDt(item.getLong("dt"));
                day.setDay(degrees(temp, "day"));
                day.setMin(degrees(temp, "min"));
                day.setMax(degrees(temp, "max"));
                day.setIcon(firstWeather(item).getString("icon"));
                return day;
            }
        });
    }

    private interface ItemParser<T> {
        T parse(JSONObject item) throws JSONException;
    }

    /**
     * Parses each entry of the answer's "list"; null when any of them can't be parsed.
     */
    private static <T> ArrayList<T> parseList(String json, ItemParser<T> parser) {
        try {
            // An answer without a top-level "list" array gives null; an empty array gives an empty
            // list.
            JSONArray list = new JSONObject(json).getJSONArray("list");
            ArrayList<T> items = new ArrayList<T>();
            for (int i = 0; i < list.length(); i++) {
                // One bad entry discards all: if the second of three entries lacks "dt", null
                // comes back, not the first entry.
                items.add(parser.parse(list.getJSONObject(i)));
            }
            return items;
        } catch (JSONException e) {
            Log.e(TAG, "parseList: " + e);
            return null;
        }
    }

    /**
     * The "weather" answer and each "find" entry share this shape.
     */
    private static <T extends WeatherCurrentBean> T fillCurrent(JSONObject item, T bean) throws JSONException {
        JSONObject weather = firstWeather(item);
        bean.setName(item.getString("name"));
        // The country sits in the nested "sys" object, not at the entry's top level.
        bean.setCountry(item.getJSONObject("sys").getString("country"));
        bean.setIcon(weather.getString("icon"));
        bean.setDescription(weather.getString("description"));
        bean.setDt(item.getLong("dt"));
        bean.setTemp(degrees(item.getJSONObject("main"), "temp"));
        return bean;
    }

    private static JSONObject firstWeather(JSONObject item) throws JSONException {
        // An empty "weather" array throws here, since index 0 is absent, which fails the whole
        // bean.
        return item.getJSONArray("weather").getJSONObject(0);
    }

    private static int degrees(JSONObject object, String key) throws JSONException {
        // Math.round rounds half up toward positive infinity, then the long is narrowed to int:
        // 21.5 gives 22, -3.5 gives -3, -3.6 gives -4.
        return (int) Math.round(object.getDouble(key));
    }
}
