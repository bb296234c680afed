/*
 * Dialog button handler that cancels its dialog for any button index; the MainActivity argument is
 * not stored.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
