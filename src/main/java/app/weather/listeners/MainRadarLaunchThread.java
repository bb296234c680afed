package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherRadar;

/**
 * Waits, then opens the radar screen. The delay comes from the activity's drawerDelay field, in
 * milliseconds.
 */
public class MainRadarLaunchThread extends Thread {

    public final RadarDelayClickListener listener;

    public MainRadarLaunchThread(RadarDelayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read before the sleep. A negative drawerDelay makes sleep throw
        // IllegalArgumentException, which is only printed, and the radar never opens.
        long delay = this.listener.activity.drawerDelay;
        try {
            // Sleeping off the UI thread keeps the drawer responsive. An interrupt skips the
            // launch.
            Thread.sleep(delay);
            Intent i = new Intent(this.listener.activity, WeatherRadar.class);
            listener.activity.startActivity(i);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
