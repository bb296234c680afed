/*
 * Drawer click handler that forces a reload on the location-management screen. It drops the
 * loadingFirstT preference and zeroes both static load counters. It then fetches the forecast from
 * stored coordinates or, when either coordinate is empty, asks for a new location.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class RefreshLocationClickListener implements View.OnClickListener {
    public final MainActivityForManageLocation activity;

    public RefreshLocationClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("loadingFirstT");
        // commit() blocks until the removal is written, so the key is gone before the fetch or
        // location request starts.
        editor.commit();
        MainActivityForManageLocation.firstLoadCount =0;
        MainActivityForManageLocation.loadCounter =0;

        // Uses dataStore's stored latitude and longitude; e.g. latitude "59.3" with longitude ""
        // falls through to requestLocation().
        if (!activity.dataStore.getLatitude().isEmpty() && !activity.dataStore.getLongitude().isEmpty()) {
            activity.new FetchForecastTask().execute(new String[]{
                    activity.dataStore.getLatitude(), activity.dataStore.getLongitude()});
        }else {
            activity.requestLocation();
        }

        // Stops the refresh spinner and closes the drawer right away; the forecast task runs on
        // its own and is not awaited.
        MainActivityForManageLocation.getSwipeRefreshLayout(activity).setRefreshing(false);
        activity.drawer.closeDrawer(GravityCompat.START);
    }
}
