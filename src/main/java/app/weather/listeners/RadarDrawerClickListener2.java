package app.weather.listeners;

import android.view.View;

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
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
