package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the app's store page. Any exception is
 * printed and the launch is skipped.
 */
public class ManageStoreDelayThread extends Thread {

    public final ManageStoreDelayClickListener listener;

    public ManageStoreDelayThread(ManageStoreDelayClickListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        long SPLASH_TIME_OUT = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(SPLASH_TIME_OUT);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            this.listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
