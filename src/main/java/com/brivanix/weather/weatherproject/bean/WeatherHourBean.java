/*
 * Holds one forecast step as JsonManager.parseWeatherHourByJson fills it: min and max rounded from
 * the entry's "main" object, and the icon of its first "weather" element.
 */
package com.brivanix.weather.weatherproject.bean;

import java.io.Serializable;

/**
 * One 3-hour step of the "forecast" answer. dt is in seconds, temperatures in whole degrees.
 */
public class WeatherHourBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long dt;
    /**
     * The underscored names mirror the API keys, but JsonManager copies values by explicit setter
     * calls, so the field names are not bound to the JSON.
     */
    private int temp_min;
    private int temp_max;
    private String icon;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    public int getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
