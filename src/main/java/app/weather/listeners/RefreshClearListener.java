/*
 * Drawer click handler that resets the first-load state kept in preferences and in statics, then
 * fetches the weather or asks for a location, and finally stops the refresh spinner and closes the
 * drawer.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Clears the first-load marker and reloads the weather for the stored location.
 */
public class RefreshClearListener implements View.OnClickListener {

    public final MainActivity activity;

    public RefreshClearListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Clearing weather first load count
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("loadingFirstT");
        editor.commit();
        MainActivity.firstLoadCount = 0;
        MainActivity.loadCounter = 0;

        // Check for stored coordinates
        if (!MainActivity.dataStore.getLatitude().isEmpty() && !MainActivity.dataStore.getLongitude().isEmpty()) {
            // Getting weather
            activity.new WeatherFetchTask().execute(MainActivity.dataStore.getLatitude(), MainActivity.dataStore.getLongitude());
        } else {
            // Reached when either coordinate in the static dataStore is empty; when both are
            // present, a WeatherFetchTask gets them as its two arguments instead.
            activity.requestLocation();
        }

        // The spinner is turned off as soon as the fetch or the location request has been started
        // here.
        MainActivity.getSwipeRefresh(activity).setRefreshing(false);
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
