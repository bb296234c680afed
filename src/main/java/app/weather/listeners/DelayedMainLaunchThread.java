package app.weather.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Background thread that waits, then opens MainActivity and finishes the current activity.
 */
public class DelayedMainLaunchThread extends Thread {
    public final DelayedMainLaunchClickListener clickListener;

    public DelayedMainLaunchThread(DelayedMainLaunchClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            // drawerDelay is used as the sleep length in milliseconds.
            Thread.sleep(clickListener.activity.drawerDelay);
            Intent intent = new Intent(clickListener.activity, MainActivity.class);
            clickListener.activity.startActivity(intent);
            // kill this activity
            clickListener.activity.finish();
            // The background is read after finish(). A preference value of 0 means no image has
            // been saved. Views are changed on the main thread only.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(clickListener.activity);
            int imgId = pref.getInt("imagelist", 0);
            if (imgId > 0) {
                clickListener.activity.runOnUiThread(() -> clickListener.activity.container.setBackgroundResource(imgId));
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
