package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Starts the delayed work on a background thread, then closes the drawer.
 */
public class RadarDrawerClickListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public RadarDrawerClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started before the drawer closes; the thread does not block this handler.
        new ShareAppMenuThread(this).start();
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
