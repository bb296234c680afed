package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed email thread, then closes the drawer.
 */
public class ManageEmailClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageEmailClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageEmailThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawer.a(8388611);
    }
}
