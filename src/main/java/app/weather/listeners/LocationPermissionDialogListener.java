/*
 * Dialog button handler that cancels the dialog and then asks the system for the activity's
 * locationPermissions.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationPermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Request code 100 is what the activity's permission-result callback receives to identify
        // this request.
        ActivityCompat.requestPermissions(this.activity,this.activity.locationPermissions,100);
    }
}
