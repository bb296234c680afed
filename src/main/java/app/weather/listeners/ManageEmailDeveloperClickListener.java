/*
 * Starts ManageEmailDeveloperThread, which reaches MainActivityForManageLocation through this
 * listener's public activity field for both the delay and the launch context, then requests the
 * start-edge drawer close at once.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageEmailDeveloperClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageEmailDeveloperClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageEmailDeveloperThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
