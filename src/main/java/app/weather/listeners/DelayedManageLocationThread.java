/*
 * Background thread started by OpenManageLocationClickListener; it reaches the delay and the
 * starting activity through that listener's activity field.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.ManageLocation;

/**
 * Waits drawerDelay milliseconds, then opens ManageLocation without finishing the caller.
 */
public class DelayedManageLocationThread extends Thread {
    public final OpenManageLocationClickListener clickListener;

    public DelayedManageLocationThread(OpenManageLocationClickListener clickListener) {
        super();
        this.clickListener =clickListener;
    }

    @Override
    public void run() {
        try {
            // Sleeping on this thread keeps the UI thread free, so the drawer the caller closes
            // can finish closing first.
            Thread.sleep(clickListener.activity.drawerDelay);
            Intent intent = new Intent(clickListener.activity, ManageLocation.class);
            clickListener.activity.startActivity(intent);
        } catch (Exception e) {
            // An interrupt during the sleep or a failed start only prints the message; nothing is
            // retried.
            System.out.print(e.getMessage());
        }
    }
}
