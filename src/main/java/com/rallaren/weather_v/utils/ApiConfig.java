package com.rallaren.weather_v.utils;

/**
 * The weather service's endpoints. They are built from one base address, the system property
 * "weather.api.base" (the real service when it is not set), so a run can point the app at
 * another server.
 */
public class ApiConfig {

    /**
     * This is read once at class load. The URLs below are joined then, so setting the property or
     * baseUrl later changes none of them. The base must end with a slash.
     */
    public static String baseUrl = System.getProperty("weather.api.base", "http://dataservice.accuweather.com/");

    /** Search by coordinates: the caller appends "lat,lon". */
    public static String locationUrl = baseUrl + "locations/v1/cities/geoposition/search?apikey=YOUR_API_KEY&details=true&q=";

    /** A place by its key: the caller appends the key and the query. */
    public static String locationKeyUrl = baseUrl + "locations/v1/";

    /** Current conditions: the caller appends the key and the query. */
    public static String currentUrl = baseUrl + "currentconditions/v1/";

    /** Forecasts: the caller appends "hourly/24hour/", "hourly/72hour/" or "daily/10day/", the key and the query. */
    public static String forecastUrl = baseUrl + "forecasts/v1/";

    /** City names that start with the text the caller appends. */
    public static String autocompleteUrl = baseUrl + "locations/v1/cities/autocomplete?apikey=YOUR_API_KEY&q=";
}
