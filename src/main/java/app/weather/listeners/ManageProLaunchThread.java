package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the app's store page. Any exception is
 * printed and the launch is skipped.
 */
public class ManageProLaunchThread extends Thread {

    public final ManageProClickListener listener;

    public ManageProLaunchThread(ManageProClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Read once here. A negative value makes sleep throw, so the store is not opened and only
        // the message is printed.
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            this.listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
