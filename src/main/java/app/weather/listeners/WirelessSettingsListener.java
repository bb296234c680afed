/*
 * Dialog button handler that opens the system wireless settings screen from MainActivity, ignoring
 * which button was pressed and without finishing the activity.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.rallaren.weather_v.activity.MainActivity;

public class WirelessSettingsListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public WirelessSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        this.activity.startActivity(i);
    }
}
