package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Opens the unit settings menu at the clicked view and closes the drawer.
 */
public class MainMenuClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View viewClick) {
        MainActivity.showUnitSettings(this.activity, viewClick);
        // 8388611 is Gravity.START
        this.activity.drawerLayout.a(8388611);
    }
}
