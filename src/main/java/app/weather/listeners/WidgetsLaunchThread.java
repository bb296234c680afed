package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherWidgetsActivity;

/**
 * Waits drawerDelay milliseconds, then opens the widgets screen.
 */
public class WidgetsLaunchThread extends Thread {

    public final ManageWidgetsClickListener listener;

    public WidgetsLaunchThread(ManageWidgetsClickListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        long SPLASH_TIME_OUT = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(SPLASH_TIME_OUT);
            Intent i = new Intent(this.listener.activity, WeatherWidgetsActivity.class);
            this.listener.activity.startActivity(i);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
