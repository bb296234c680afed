/*
 * Unlike the thread-based menu listeners, this one calls MainActivity.showUnitSettings directly
 * during the click, passing the clicked view, and closes the start-edge drawer only after that
 * call returns.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainUnitSettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainUnitSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View viewClick) {
        MainActivity.showUnitSettings(this.activity, viewClick);
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
