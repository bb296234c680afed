/*
 * Follows the same pattern as the other MainActivity menu listeners: it starts
 * MainRateLaunchThread, which sleeps drawerDelay, and requests the start-edge drawer close right
 * away.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainRateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainRateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainRateLaunchThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
