/*
 * Dialog button handler that starts the system location source settings screen, using WeatherRadar
 * as the context. The dialog itself is not cancelled here.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherRadar;

public class RadarLocationSettingsListener implements DialogInterface.OnClickListener {

    public final WeatherRadar radar;

    public RadarLocationSettingsListener(WeatherRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.radar.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
