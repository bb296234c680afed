/*
 * Handles a dialog button by dismissing the dialog and then requesting the location permissions
 * that MainActivity holds.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainPermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainPermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Request code 100 lets the activity match this result to this request in its permission
        // callback.
        ActivityCompat.requestPermissions(this.activity, this.activity.locationPermissions, 100);
    }
}
