/*
 * Cancels the clicked dialog regardless of which button fired; the constructor keeps no reference
 * to the MainActivity it receives.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivity;

public class DismissMainDialogListener implements DialogInterface.OnClickListener {
    public DismissMainDialogListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
