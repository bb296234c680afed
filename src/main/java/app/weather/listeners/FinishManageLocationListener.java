/*
 * Dialog button handler that finishes the location-management activity it was built with; the
 * dialog is not cancelled here and the pressed button index is unused.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class FinishManageLocationListener implements DialogInterface.OnClickListener {
    public final MainActivityForManageLocation activity;

    public FinishManageLocationListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
