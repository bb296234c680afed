package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.ManageLocation;

/**
 * Waits for the configured delay, then opens the ManageLocation screen.
 */
public class ManageLocationLaunchThread extends Thread {

    public final ManageLocationDrawerClickListener listener;

    public ManageLocationLaunchThread(ManageLocationDrawerClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The delay is read from drawerDelay and is in milliseconds; it lets the drawer close
            // before the new screen opens.
            Thread.sleep(listener.activity.drawerDelay);

            Intent i = new Intent(listener.activity, ManageLocation.class);
            listener.activity.startActivity(i);

        } catch (Exception e) {
            // An interrupted sleep or a failed launch is only printed, so the screen does not
            // open.
            System.out.print(e.getMessage());
        }
    }
}
