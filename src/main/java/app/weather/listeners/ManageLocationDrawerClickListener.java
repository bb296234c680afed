/*
 * Drawer item handler that starts a ManageLocationLaunchThread, which opens ManageLocation after
 * drawerDelay milliseconds, and closes the drawer at once.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class ManageLocationDrawerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ManageLocationDrawerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Redirecting to manage location activity
        ManageLocationLaunchThread thread = new ManageLocationLaunchThread(this);
        thread.start();
        // The close runs right after start, so the drawer animates while the thread waits.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
