/*
 * Wraps one private SharedPreferences file with a single editor made once per instance. Each
 * setter goes through put, which commits at once, and each getter reads the same key straight from
 * prefs. Several pairs have different names for one key: setAdministrativeArea and getRegion share
 * "area", and setLongTermResponse and getDailyForecast share "daily_response".
 */
package com.rallaren.weather_v.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored place and its last forecasts, kept in one preferences file that every screen,
 * the widgets and the background service share.
 */
public class LocationData {

    /**
     * Android returns the same SharedPreferences for the same name within a process, so every
     * instance reads and writes the same data; renaming this constant leaves the data stored under
     * the old name unread.
     */
    public static final String PREFS_NAME = "weather_v1.0";

    public SharedPreferences prefs;
    /**
     * Made once in the constructor and reused for every write of this instance.
     */
    public SharedPreferences.Editor editor;

    public LocationData(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void put(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before put returns and a getter
        // called next reads it back.
        editor.commit();
    }

    public void setCityName(String city) {
        put("city", city);
    }

    public String getCity() {
        // The city, country and area getters return null when nothing is stored, while the key,
        // coordinates and forecasts return "", so callers must check for both.
        return prefs.getString("city", null);
    }

    public void setCountryName(String country) {
        put("country", country);
    }

    public String getCountry() {
        return prefs.getString("country", null);
    }

    public void setAdministrativeArea(String area) {
        put("area", area);
    }

    public String getRegion() {
        return prefs.getString("area", null);
    }

    public void setLocationKey(String key) {
        put("key_code", key);
    }

    public String getLocationKey() {
        return prefs.getString("key_code", "");
    }

    public void setLatitude(String latitude) {
        put("latitude", latitude);
    }

    public String getLatitude() {
        return prefs.getString("latitude", "");
    }

    public void setLongitude(String longitude) {
        put("longitude", longitude);
    }

    public String getLongitude() {
        return prefs.getString("longitude", "");
    }

    public String getHourlyForecast() {
        return prefs.getString("hourly_response", "");
    }

    public void setLongTermResponse(String response) {
        put("daily_response", response);
    }

    public String getDailyForecast() {
        return prefs.getString("daily_response", "");
    }

    /** Stored location data is cleared before new coordinates are written. */
    public void clear() {
        // Editor.clear takes effect at the commit below and removes every key in the file, the
        // cached forecasts included, not only the place.
        editor.clear();
        editor.commit();
    }
}
