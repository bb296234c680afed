/*
 * Starts MainEmailDeveloperThread and then asks MainActivity's start-edge drawer to close. The
 * click handler returns without waiting, because the thread does its own drawerDelay sleep.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainEmailDeveloperClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainEmailDeveloperClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainEmailDeveloperThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
