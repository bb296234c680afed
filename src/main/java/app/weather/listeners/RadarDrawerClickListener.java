/*
 * Drawer item handler that starts a RadarLaunchThread, which opens WeatherRadar after drawerDelay
 * milliseconds, and closes the drawer on the calling thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class RadarDrawerClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public RadarDrawerClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        RadarLaunchThread thread = new RadarLaunchThread(this);
        thread.start();
        // The close call does not wait for the thread to open the screen.
        activity.drawer.closeDrawer(GravityCompat.START);

    }
}
