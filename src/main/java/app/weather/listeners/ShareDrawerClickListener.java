/*
 * Drawer item handler for MainActivityForManageLocation that starts a ShareAppThread and closes
 * the drawer at once, so the share chooser appears only after drawerDelay milliseconds.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ShareDrawerClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ShareDrawerClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ShareAppThread thread = new ShareAppThread(this);
        thread.start();
        activity.drawer.closeDrawer(GravityCompat.START);
    }

}
