/*
 * Finishes the WeatherRadar screen it was built with when the view is clicked, so the activity
 * beneath it shows again.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.WeatherRadar;

public class RadarCloseClickListener implements View.OnClickListener {

    public final WeatherRadar radar;

    public RadarCloseClickListener(WeatherRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onClick(View v) {
        this.radar.finish();
    }
}
