package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the app's store page.
 */
public class ManageStoreLaunchThread extends Thread {

    public final ManageStoreClickListener listener;

    public ManageStoreLaunchThread(ManageStoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long SPLASH_TIME_OUT = this.listener.activity.drawerDelay;
        try {
            // Any failure, including a missing store app, is only printed and ends the thread.
            Thread.sleep(SPLASH_TIME_OUT);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }

    }
}
