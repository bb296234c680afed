/*
 * Closes the WeatherWidgetsActivity it holds by finishing it on click, so whichever activity lies
 * beneath it shows again.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.WeatherWidgetsActivity;

public class WidgetsCloseClickListener implements View.OnClickListener {

    public final WeatherWidgetsActivity activity;

    public WidgetsCloseClickListener(WeatherWidgetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
