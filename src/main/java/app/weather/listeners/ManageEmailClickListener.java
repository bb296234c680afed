/*
 * Starts ManageEmailThread, which reads drawerDelay through this listener's activity field and
 * opens a send screen with no preset recipient, then closes the start-edge drawer without waiting
 * for the thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageEmailClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageEmailClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageEmailThread(this).start();
        this.activity.drawer.closeDrawer(GravityCompat.START);
    }
}
