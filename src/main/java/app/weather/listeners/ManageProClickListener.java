/*
 * Starts ManageProLaunchThread, which sleeps drawerDelay and then opens this app's store page, and
 * closes MainActivityForManageLocation's start-edge drawer straight away without waiting for the
 * thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageProClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageProClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageProLaunchThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
