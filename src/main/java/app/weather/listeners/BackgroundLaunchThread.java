/*
 * ManageChangeBackgroundClickListener starts this thread and then closes its drawer, while the
 * sleep runs here, off the caller's thread. Unlike BackgroundFinishThread, this thread leaves the
 * current activity open beneath the picker. An exception, including an interrupted sleep, is
 * printed by message and skips the launch.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.ChangeBackground;

/**
 * Waits drawerDelay milliseconds, then opens the background picker.
 */
public class BackgroundLaunchThread extends Thread {

    public final ManageChangeBackgroundClickListener listener;

    public BackgroundLaunchThread(ManageChangeBackgroundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent i = new Intent(this.listener.activity, ChangeBackground.class);
            this.listener.activity.startActivity(i);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
