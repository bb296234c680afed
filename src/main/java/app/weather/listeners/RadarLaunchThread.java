package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherRadar;

/**
 * Waits for the delay set in drawerDelay, then opens the WeatherRadar screen.
 */
public class RadarLaunchThread extends Thread {

        public final RadarDrawerClickListener listener;

        public RadarLaunchThread(RadarDrawerClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // The delay is read from drawerDelay and is in milliseconds.
                Thread.sleep(listener.activity.drawerDelay);
                Intent i = new Intent(listener.activity, WeatherRadar.class);
                listener.activity.startActivity(i);
            } catch (Exception e) {
                System.out.print(e.getMessage());
            }
        }
    }
