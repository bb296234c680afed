/*
 * Dialog button handler that closes the whole MainActivity rather than just the dialog; the button
 * index and the dialog itself are ignored.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivity;

public class FinishMainActivityListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FinishMainActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
