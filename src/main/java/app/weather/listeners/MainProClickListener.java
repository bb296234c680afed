/*
 * Starts MainProLaunchThread, which sleeps drawerDelay before opening the store page.
 * MainActivity's start-edge drawer is closed immediately, without waiting for that thread.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainProClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainProClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainProLaunchThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
