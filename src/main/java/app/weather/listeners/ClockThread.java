/*
 * Background thread that, once a second, posts a new ClockTickTask to MainActivity's UI thread, so
 * the clock labels are always redrawn on that thread.
 */
package app.weather.listeners;

import com.rallaren.weather_v.activity.MainActivity;

    public class ClockThread extends Thread {

        public final MainActivity activity;

        public ClockThread(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // An interrupt during the sleep ends the loop through the ignored
                // InterruptedException.
                while (!isInterrupted()) {
                    Thread.sleep(1000);
                    activity.runOnUiThread(new ClockTickTask(this));
                }
            } catch (InterruptedException e) {
            }
        }
    }
