/*
 * Dialog button handler that closes its dialog and then asks the system for the activity's
 * location permissions.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final MainActivityForManageLocation activity;

    public LocationPermissionClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Request code 100 tags this request, and the outcome reaches the activity's
        // onRequestPermissionsResult later rather than being returned here.
        ActivityCompat.requestPermissions(activity, 
                           activity.locationPermissions, 
                           100);
    }
}
