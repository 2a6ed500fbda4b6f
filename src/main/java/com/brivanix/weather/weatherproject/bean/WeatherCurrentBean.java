package com.brivanix.weather.weatherproject.bean;

import java.io.Serializable;

/**
 * Current weather of one place, as the "weather" answer (and each "find" entry) gives it.
 * dt is the API's time in seconds; the temperature is in whole degrees of the requested unit.
 */
public class WeatherCurrentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String country;
    private String icon;
    private String description;
    private long dt;
    private int temp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
