/*
 * Click handler that hands itself to a DelayedManageLocationThread, which sleeps and then starts
 * ManageLocation; this method returns right after closing the drawer.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Opens ManageLocation after a delay and closes the start drawer.
 */
public class OpenManageLocationClickListener implements View.OnClickListener {
    /**
     * Read by the thread for drawerDelay and as the Context that starts ManageLocation.
     */
    public final MainActivityForManageLocation activity;

    public OpenManageLocationClickListener(MainActivityForManageLocation activityForManageLocation) {
        this.activity = activityForManageLocation;
    }

    @Override
    public void onClick(View view) {
        Thread t = new DelayedManageLocationThread(this);
        t.start();
        activity.drawer.closeDrawer(GravityCompat.START);
    }
}
