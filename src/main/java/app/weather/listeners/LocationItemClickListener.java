/*
 * Handles a tap on a search result in ManageLocation. It removes the cached
 * "getWeatherDataMoreThan2Days" preference, reads the row's map, adds the location, clears the
 * search box and saves the row's key under "key_code".
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rallaren.weather_v.utils.LocationData;

import com.rallaren.weather_v.activity.ManageLocation;

import java.util.HashMap;

public class LocationItemClickListener implements AdapterView.OnItemClickListener {

    public final ManageLocation activity;

    public LocationItemClickListener(ManageLocation activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("getWeatherDataMoreThan2Days");
        editor.apply();

        String locationName;
        String cityKey;
        // Each adapter item must be a HashMap of strings; a row with locname "Oslo" and
        // AdminLocalizedName "Norway" gives the name "Oslo, Norway".
        HashMap<String, String> row = (HashMap<String, String>) parent.getItemAtPosition(position);

        String cityName = row.get("locname");
        String country = row.get("AdminLocalizedName");
        locationName = cityName + ", " + country;
        cityKey = row.get("key");

        if (locationName.isEmpty() && cityKey.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "Please select any location.", Toast.LENGTH_SHORT).show();
        } else {
            // Adding location to location
            ManageLocation.addLocation(activity, locationName, cityKey, activity.locations.size());
            // Once the location has been added, with the current location count as addLocation's
            // last argument, the box is cleared here and again after the branch.
            activity.searchView.setText("");
        }
        // Clearing search view
        activity.searchView.setText("");

        // The key is written only when it is non-empty, through the LocationData editor, and
        // commit writes it synchronously.
        if (cityKey.length() > 0) {
            LocationData locationData = ManageLocation.getLocationData(activity);
            locationData.editor.putString("key_code", cityKey);
            locationData.editor.commit();
        }
    }
}
