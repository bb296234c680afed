/*
 * Click handler that removes the "loadingFirstT" preference and sets MainActivity's static
 * counters firstLoadCount and loadCounter to zero, then calls requestLocation on the activity.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

public class MyLocationClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MyLocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Clearing weather first load count
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor ed = defaultPrefs.edit();
        ed.remove("loadingFirstT");
        // commit writes synchronously, so the key is already removed before requestLocation runs.
        ed.commit();
        MainActivity.firstLoadCount = 0;
        MainActivity.loadCounter = 0;

        // Requesting location
        activity.requestLocation();
    }
}
