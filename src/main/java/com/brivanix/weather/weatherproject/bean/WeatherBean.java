package com.brivanix.weather.weatherproject.bean;

import java.io.Serializable;

/**
 * The weather entry that WeatherManager.getWeather reads from the cache under "weather". No
 * request stores one, so it carries no fields.
 */
public class WeatherBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
