/*
 * Dialog button handler that reads the device location mode through the activity and then opens
 * the system location-source settings screen.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.rallaren.weather_v.activity.MainActivity;

public class LocationSettingsOpenListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationSettingsOpenListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The settings screen is started once, whatever the mode.
        int mode = activity.getLocationMode(activity.context);
        // Both branches build an ACTION_LOCATION_SOURCE_SETTINGS intent, so the mode read above
        // does not change which screen opens.
        if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        } else {
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(i);
        }
    }
}
