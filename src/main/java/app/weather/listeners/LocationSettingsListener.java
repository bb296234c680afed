/*
 * Dialog button handler that opens the system location-source settings screen from the
 * location-management activity, whichever button was pressed.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivityForManageLocation activity;

    public LocationSettingsListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Nothing is finished, so the activity remains below the settings screen.
        this.activity.startActivity(intent);

    }
}
