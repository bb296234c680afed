package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the store page. Exceptions are printed only.
 */
public class MainRatingLaunchThread extends Thread {

    public final MainStoreClickListener listener;

    public MainRatingLaunchThread(MainStoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long SPLASH_TIME_OUT = listener.activity.drawerDelay;
        try {
            Thread.sleep(SPLASH_TIME_OUT);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
