package com.rallaren.weather_v.service;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * The timed task scheduled in onStartCommand and in onCreate: each run starts the service's
 * location request. The request is posted to the main thread, because location updates need a
 * Looper and the timer's thread has none.
 */
public class LocationTimerTask extends TimerTask {

    public final BackgroundServices service;

    public LocationTimerTask(BackgroundServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        // requestLocation runs later on the main thread, not before run returns. A new Handler is
        // made for each run.
        new Handler(Looper.getMainLooper()).post(service::requestLocation);
    }
}
