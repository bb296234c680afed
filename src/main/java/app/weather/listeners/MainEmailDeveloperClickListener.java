package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Starts the delayed developer-email thread and closes the drawer.
 */
public class MainEmailDeveloperClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainEmailDeveloperClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new MainEmailDeveloperThread(this).start();
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
