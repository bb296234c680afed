package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Starts the delayed rating thread and then closes the drawer.
 */
public class MainStoreClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainStoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainRatingLaunchThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
