package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits locationRequestCode milliseconds, then opens the app's store page. Any exception is
 * printed and the launch is skipped.
 */
public class ManageProLaunchThread extends Thread {

    public final ManageProClickListener listener;

    public ManageProLaunchThread(ManageProClickListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        long SPLASH_TIME_OUT = this.listener.activity.locationRequestCode;
        try {
            Thread.sleep(SPLASH_TIME_OUT);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            this.listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
