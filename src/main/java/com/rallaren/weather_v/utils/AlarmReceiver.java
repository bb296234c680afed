package com.rallaren.weather_v.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.rallaren.weather_v.service.BackgroundServices;

/** Keeps the weather fresh: a repeating alarm that starts the background service. */
public class AlarmReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The service must call startForeground soon after this start, or the system stops it.
        ContextCompat.startForegroundService(context, new Intent(context, BackgroundServices.class));
    }

    /** The same request code each time, so a new call replaces the alarm instead of adding one. */
    public static void setAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent and replaces its extras.
        // FLAG_IMMUTABLE stops other apps that fire it from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run is at once, then about every 30 minutes. Runs are inexact, so the system
        // may shift them to batch them, and RTC_WAKEUP wakes the device for them.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
    }
}
