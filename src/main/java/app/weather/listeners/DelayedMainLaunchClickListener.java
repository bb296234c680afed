/*
 * Click handler that starts a DelayedMainLaunchThread to open MainActivity after a delay, without
 * waiting for it.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class DelayedMainLaunchClickListener implements View.OnClickListener {
    public final MainActivityForManageLocation activity;

    public DelayedMainLaunchClickListener(MainActivityForManageLocation activityForManageLocation) {
        this.activity = activityForManageLocation;
    }

    @Override
    public void onClick(View view) {
        Thread t = new DelayedMainLaunchThread(this);
        t.start();
        // Runs at once on the click thread while the new thread sleeps, so the drawer closes
        // before the launch.
        activity.drawer.closeDrawer(GravityCompat.START);
    }


}
