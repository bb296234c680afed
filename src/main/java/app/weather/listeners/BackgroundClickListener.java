package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed background-picker thread and closes the drawer.
 */
public class BackgroundClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public BackgroundClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new BackgroundLaunchThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawer.a(8388611);
    }
}
