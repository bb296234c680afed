/*
 * Runs the wait on its own thread, so the click handler that starts it returns at once.
 * MainChangeBackgroundClickListener supplies the activity used for the delay, the launch and the
 * finish. Any exception, including an interrupted sleep, is printed by message and ends run with
 * nothing launched.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.ChangeBackground;

/**
 * After drawerDelay milliseconds, opens the background picker and finishes the current activity.
 */
public class BackgroundFinishThread extends Thread {

    public final MainChangeBackgroundClickListener listener;

    public BackgroundFinishThread(MainChangeBackgroundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent i = new Intent(this.listener.activity, ChangeBackground.class);
            this.listener.activity.startActivity(i);
            // Finishing after startActivity means back navigation from the picker does not return
            // here; if the start throws, this step is skipped.
            this.listener.activity.finish();
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
