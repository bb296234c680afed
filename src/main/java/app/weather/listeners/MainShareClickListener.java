/*
 * Starts ShareAppMenuThread, with this listener as its route to MainActivity, then closes the
 * start-edge drawer without waiting for the thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainShareClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ShareAppMenuThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
