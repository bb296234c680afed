/*
 * Dialog button handler that opens the system wireless settings screen from the held activity on
 * any button, without cancelling or dismissing the dialog itself.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivityForManageLocation activity;

    public WirelessSettingsClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start wireless settings
        Intent wirelessSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // startActivity throws ActivityNotFoundException if nothing on the device handles this
        // action, and no handler for that is present here.
        activity.startActivity(wirelessSettingsIntent);
    }
}
