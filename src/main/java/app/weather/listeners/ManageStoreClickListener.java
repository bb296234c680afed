package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed store launch, then closes the drawer straight away.
 */
public class ManageStoreClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageStoreClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageStoreLaunchThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
