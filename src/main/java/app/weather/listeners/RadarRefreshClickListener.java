/*
 * Handles a refresh click by calling requestLocation on the WeatherRadar it holds; the handler
 * keeps no state and does nothing else.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.WeatherRadar;

public class RadarRefreshClickListener implements View.OnClickListener {

    public final WeatherRadar radar;

    public RadarRefreshClickListener(WeatherRadar radar) {
        this.radar = radar;
    }

    @Override
    public void onClick(View view) {
        this.radar.requestLocation();
    }
}
