/*
 * Starts MainRadarLaunchThread, which sleeps drawerDelay and then opens WeatherRadar, and closes
 * MainActivity's start-edge drawer straight away. The thread reads the delay through this
 * listener's activity field.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class RadarDelayClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RadarDelayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainRadarLaunchThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
