/*
 * Calls MainActivityForManageLocation.showUnitSettings directly during the click, passing the
 * activity and the clicked view, and closes the start-edge drawer only after that call returns. No
 * thread or drawerDelay wait is involved.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageUnitSettingsClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageUnitSettingsClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivityForManageLocation.showUnitSettings(this.activity, v);
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
