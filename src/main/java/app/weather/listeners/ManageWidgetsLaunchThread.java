/*
 * Started by ManageWidgetsClickListener; the sleep runs on this thread, so the click handler is
 * not held up. The current activity is not finished and stays beneath the widgets screen. Any
 * exception, including an interrupted sleep, is printed by message and skips the launch.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherWidgetsActivity;

/**
 * Waits drawerDelay milliseconds, then opens the widgets screen.
 */
public class ManageWidgetsLaunchThread extends Thread {

    public final ManageWidgetsClickListener listener;

    public ManageWidgetsLaunchThread(ManageWidgetsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent i = new Intent(this.listener.activity, WeatherWidgetsActivity.class);
            this.listener.activity.startActivity(i);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
