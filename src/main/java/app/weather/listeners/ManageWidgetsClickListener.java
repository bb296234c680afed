/*
 * Starts ManageWidgetsLaunchThread, which opens the widgets screen after drawerDelay, and closes
 * MainActivityForManageLocation's start-edge drawer immediately, leaving the wait to the thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageWidgetsClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageWidgetsClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageWidgetsLaunchThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
