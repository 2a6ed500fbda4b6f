/*
 * Holds one forecast day as JsonManager.parseWeatherDayByJson fills it: day, min and max rounded
 * from the entry's "temp" object, and the icon of its first "weather" element.
 */
package com.brivanix.weather.weatherproject.bean;

import java.io.Serializable;

/**
 * One day of the "forecast/daily" answer. dt is in seconds, temperatures in whole degrees.
 */
public class WeatherDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long dt;
    /**
     * Rounded to the nearest degree, so 17.5 is stored as 18.
     */
    private int day;
    private int min;
    private int max;
    /**
     * Only the first "weather" element's icon is kept; any further elements are dropped.
     */
    private String icon;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
