package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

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
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
