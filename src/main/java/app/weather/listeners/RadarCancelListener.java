/*
 * Dialog button handler that only cancels the dialog it was clicked in; the WeatherRadar argument
 * is accepted but not stored.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.WeatherRadar;

public class RadarCancelListener implements DialogInterface.OnClickListener {
    public RadarCancelListener(WeatherRadar weatherRadar) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
