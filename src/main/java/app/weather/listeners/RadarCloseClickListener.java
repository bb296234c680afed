package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.WeatherRadar;

/**
 * Closes the radar screen when clicked.
 */
public class RadarCloseClickListener implements View.OnClickListener {

    public final WeatherRadar radar;

    public RadarCloseClickListener(WeatherRadar radar2) {
        this.radar = radar2;
    }

    @Override
    public void onClick(View v) {
        this.radar.finish();
    }
}
