package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Opens the radar after a delay on a worker thread, then closes the drawer.
 */
public class RadarDelayClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RadarDelayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RadarLaunchThread2(this).start();
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
