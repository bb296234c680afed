/*
 * Started by MainRateClickListener, this thread opens the same market-scheme view intent as
 * MainProLaunchThread, keyed by the app's package id. The wait runs on this thread. If no app can
 * handle the URI, startActivity throws and nothing opens.
 */
package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the store page. Exceptions are printed only.
 */
public class MainRateLaunchThread extends Thread {

    public final MainRateClickListener listener;

    public MainRateLaunchThread(MainRateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
