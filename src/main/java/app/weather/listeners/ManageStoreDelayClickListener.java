package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed store thread and closes the drawer.
 */
public class ManageStoreDelayClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageStoreDelayClickListener(MainActivityForManageLocation activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        new ManageStoreDelayThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
