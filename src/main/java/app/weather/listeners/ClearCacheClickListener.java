/*
 * Click handler that resets the location screen's cached state and asks for a fresh location. It
 * blanks manageLocation, deletes five stored preference keys, zeroes the two static load counters,
 * then calls requestLocation.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ClearCacheClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ClearCacheClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.manageLocation="";

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("loadingFirstT");
        editor.remove("GetInfoFromLatLongManage");
        editor.remove("GetCurrentConditionManage");
        editor.remove("GetNext24HrWeatherManage");
        editor.remove("GetLongTermAccuWeatherManage");
        // commit() blocks until the removals are written, so they are stored before
        // requestLocation() is called below.
        editor.commit();
        MainActivityForManageLocation.firstLoadCount =0;
        MainActivityForManageLocation.loadCounter =0;
        activity.requestLocation();
    }
}
