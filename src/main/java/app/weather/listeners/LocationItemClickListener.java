package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
        SharedPreferences defalutPrefs160 = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed3 = defalutPrefs160.edit();
        // Any cached multi-day weather is dropped, so the newly picked city's data is not mixed
        // with the old one's.
        ed3.remove("getWeatherDataMoreThan2Days");
        ed3.apply();

        String cityname160;
        String cityKey160;
        HashMap<String, String> Original160 = (HashMap<String, String>) ((ListView) parent).getItemAtPosition(position);

        String cityName160 = Original160.get("locname");
        String country160 = Original160.get("AdminLocalizedName");
        // The label is never empty, because the separator is always added, even when both map
        // values are missing.
        cityname160 = cityName160 + ", " + country160;
        cityKey160 = Original160.get("key");

        // Missing map entries give the string "null", and a missing key makes the isEmpty calls
        // throw.
        if (cityname160.isEmpty() && cityKey160.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "Please select any location.", Toast.LENGTH_SHORT).show();
        } else {
            // Adding location to location
            ManageLocation.addLocation(activity, cityname160, cityKey160, activity.locations.size());
            // The search box is cleared on both branches.
            activity.searchView.setText("");
        }
        // Clearing search view
        activity.searchView.setText("");

        // The chosen city key is saved as key_code for the later weather lookups.
        if (cityKey160.length() > 0) {
            LocationData locationData160 = ManageLocation.getLocationData(activity);
            locationData160.editor.putString("key_code", cityKey160);
            locationData160.editor.commit();
        }
    }
}
