package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * "Grant" after an earlier refusal: the permission can no longer be asked for in the app, so the
 * app's settings page is opened, where the user can grant it.
 */
public class LocationGrantClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LocationGrantClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before leaving, so it is gone when the user returns from
        // settings.
        dialog.cancel();
        // Marks the trip to settings, which onPostResume checks on return.
        MainActivity.setPermissionRequested(activity, true);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app opens the details screen for this app rather than a
        // list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
