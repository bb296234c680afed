package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Starts the delayed store launch, then closes the drawer straight away.
 */
public class ManageStoreClickListener implements View.OnClickListener {

    public final MainActivityForManageLocation activity;

    public ManageStoreClickListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ManageStoreLaunchThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawer.a(8388611);
    }
}
