/*
 * Drawer item handler that starts a HomeRestartThread, which after drawerDelay milliseconds
 * launches a new MainActivity and finishes the current one, while the drawer closes at once.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Closes the drawer and restarts the activity.
 */
public class RestartHomeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RestartHomeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Redirecting to Home activity
        HomeRestartThread thread = new HomeRestartThread(this);
        thread.start();
        // The drawer closes during the thread's wait.
        activity.drawerLayout.closeDrawer(GravityCompat.START);

    }
}
