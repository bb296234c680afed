package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the share thread and closes the drawer right away; the thread's delay lets the drawer
 * finish closing.
 */
public class ShareDrawerClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ShareDrawerClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        ShareAppThread thread = new ShareAppThread(this);
        thread.start();
        // 8388611 is Gravity.START, the edge the drawer is closed from.
        activity.drawer.a(8388611);
    }

}
