/*
 * Starts ManageRateLaunchThread, which opens the same store page as the pro entry after
 * drawerDelay. The start-edge drawer of MainActivityForManageLocation is closed at once, not after
 * the launch.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageRateClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageRateClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageRateLaunchThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
