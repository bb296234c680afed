/*
 * Dialog button handler for the location-management screen that cancels its dialog whatever button
 * index arrives; the activity argument is ignored.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class CancelManageLocationDialogListener implements DialogInterface.OnClickListener {
    public CancelManageLocationDialogListener(MainActivityForManageLocation activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
