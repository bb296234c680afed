/*
 * Starts BackgroundLaunchThread, which opens the background picker after drawerDelay and leaves
 * this activity open, and closes MainActivityForManageLocation's start-edge drawer immediately.
 * The thread reads the delay through this listener's activity field.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageChangeBackgroundClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageChangeBackgroundClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BackgroundLaunchThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
