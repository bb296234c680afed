/*
 * Starts MainEmailThread and then closes MainActivity's start-edge drawer. The close is requested
 * without waiting for the thread, which does its own drawerDelay sleep before opening the send
 * screen.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainEmailClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainEmailClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainEmailThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
