package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed launch of MainActivity and closes the drawer.
 */
public class DelayedMainLaunchClickListener implements View.OnClickListener {
    public final MainActivityForManageLocation activity;

    public DelayedMainLaunchClickListener(MainActivityForManageLocation activityForManageLocation) {
        this.activity = activityForManageLocation;
    }

    @Override
    public void onClick(View view) {
        Thread t = new DelayedMainLaunchThread(this);
        t.start();
        // 8388611 is Gravity.START, so the drawer on the start side is closed.
        activity.drawer.a(8388611);
    }


}
