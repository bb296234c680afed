package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Starts the delayed store thread, then closes the drawer.
 */
public class MainRatingClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainRatingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainStoreLaunchThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
