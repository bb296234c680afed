/*
 * Dialog button handler that cancels the dialog it belongs to; the MainActivity passed in is not
 * kept.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivity;

public class CancelMainDialogListener implements DialogInterface.OnClickListener {
    public CancelMainDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
