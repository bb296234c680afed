/*
 * Dialog button handler for MainActivityForManageLocation that cancels its dialog on any button,
 * the same way CancelDialogClickListener does.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationCancelClickListener implements DialogInterface.OnClickListener {
    public ManageLocationCancelClickListener(MainActivityForManageLocation activity) {
        // Activity reference not needed in this implementation
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button acts alike.
        dialog.cancel();
    }
}
