/*
 * Started by ManageRateClickListener, this thread sleeps and then fires a view intent with a
 * market-scheme URI keyed by the app's package id. If the sleep is interrupted or no installed app
 * handles that URI, the exception is printed by message and nothing opens.
 */
package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the app's store page.
 */
public class ManageRateLaunchThread extends Thread {

    public final ManageRateClickListener listener;

    public ManageRateLaunchThread(ManageRateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }

    }
}
