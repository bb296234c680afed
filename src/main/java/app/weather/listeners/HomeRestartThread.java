package app.weather.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Waits for the configured delay, launches a fresh MainActivity,
 * finishes this instance, then re-applies the saved background
 * resource if one exists.
 */
public class HomeRestartThread extends Thread {

    public final RestartHomeClickListener listener;

    public HomeRestartThread(RestartHomeClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            // The delay is in milliseconds and is read from drawerDelay.
            Thread.sleep(listener.activity.drawerDelay);

            Intent i = new Intent(listener.activity, MainActivity.class);
            listener.activity.startActivity(i);
            // The old instance finishes after starting the new one, so the back stack holds just
            // one MainActivity.
            listener.activity.finish();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(listener.activity);
            // A value of 0 means no background has been saved, so the layout keeps its default.
            int imageId = prefs.getInt("imagelist", 0);

            if (imageId > 0) {
                // This runs after finish and sets the old instance's layout, on the main thread.
                listener.activity.runOnUiThread(() -> listener.activity.rootLayout.setBackgroundResource(imageId));
            }

        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
