/*
 * Moves from SplashActivity to MainActivity when run. It starts MainActivity first and then
 * finishes the splash, so back navigation from MainActivity does not return to the splash screen.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.SplashActivity;

public class SplashToMainRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashToMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(i);
        this.activity.finish();
    }
}
