package com.brivanix.weather.weatherproject.bean;

/**
 * One city found by a search: the same fields as the current weather, which each "find" entry
 * carries.
 */
public class SearchCityBean extends WeatherCurrentBean {
    private static final long serialVersionUID = 1L;
}
