package app.weather.listeners;

import com.google.gson.reflect.TypeToken;
import com.rallaren.weather_v.activity.ManageLocation;

import app.weather.model.LocationItem;

import java.util.ArrayList;

/**
 * Gson type token for a list of LocationItem.
 */
public class LocationListTypeToken extends TypeToken<ArrayList<LocationItem>> {

    public LocationListTypeToken(ManageLocation activity) {
    }
}
