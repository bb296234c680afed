/*
 * An end-to-end Robolectric test of the background service. Starting the main screen asks for the
 * service, and the test builds the service from that same intent. The test cancels the service's
 * timer and runs one timer task by hand. A location fix then drives the fetch chain, which stores
 * four responses in the default preferences and broadcasts them. The main screen's redraw comes
 * from that broadcast. Destroying the service must remove it as a location listener.
 */
package com.rallaren.weather_v.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.LocationData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class BackgroundServicesTest {

    /** Job 13: the foreground service, its timed fetch chain (stored and broadcast), the main screen redrawn from it. */
    @Test
    public void timedChainStoresBroadcastsAndRedrawsMainScreen() throws Exception {
        TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The main screen starts before any permission, so it has no fix of its own: only the service fetches here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent that the activity started is reused below, so the service receives exactly
        // what the app sent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundServices.class.getName(), start.getComponent().getClassName());
        // The phone location is set before the service is created, so the timer task finds a
        // location to start from.
        TestHost.givePhoneLocation(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);

        // Start flags 0 and start id 1; create and startCommand run the service's normal start-up
        // path.
        ServiceController<BackgroundServices> controller = Robolectric.buildService(BackgroundServices.class, start).create().startCommand(0, 1);
        BackgroundServices service = controller.get();
        service.timer.cancel(); // its minute-long timer is driven by hand below
        // A foreground service needs a notification; its channel must exist in the
        // NotificationManager as well as being named on the notification.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("backgroundServiceChannel", notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("backgroundServiceChannel"));
        assertEquals("Weather Live", notification.extras.getString(Notification.EXTRA_TITLE));

        new LocationTimerTask(service).run(); // what the timer runs each minute
        // Runs the work the task posted to the main looper, which includes registering the service
        // for location updates.
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(service));
        // The move comes after registration, so the service itself receives the fix.
        TestHost.moveTo(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(app);
        // The test waits for this key, since it stands for the end of the fetch chain; the other
        // keys are checked after it.
        assertTrue(TestHost.await(() -> cache.contains("GetLongTermAccuWeather")));

        // The last broadcast, which the main screen redraws from, carries all four responses.
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only the last matching broadcast is kept, because it is the one that carries the
            // finished chain.
            if ("Background_Service".equals(i.getAction())) last = i;
        }
        for (String key : new String[]{"GetInfoFromLatLong", "GetCurrentCondition", "GetNext24HrWeather", "GetLongTermAccuWeather"}) {
            // Each response must be longer than 10 characters, which rules out an empty stored
            // value. The broadcast carries it under the key plus "Intent", and the two must be
            // identical.
            assertTrue(key, cache.getString(key, "").length() > 10 && last.getStringExtra(key + "Intent").equals(cache.getString(key, "")));
        }
        assertEquals("310202", new LocationData(app).getLocationKey());
        String temperature = new JSONArray(cache.getString("GetCurrentCondition", "")).getJSONObject(0)
                .getJSONObject("Temperature").getJSONObject("Metric").getString("Value");
        assertEquals("New York, New York", ((TextView) main.findViewById(R.id.cityCountrytxt)).getText().toString());
        // The screen shows the whole-degree part: the stored value is parsed as a float and cast
        // to int, so "25.6" shows as "25".
        assertEquals(String.valueOf((int) Float.parseFloat(temperature)), ((TextView) main.findViewById(R.id.txtTemperature)).getText().toString());
        // Stopped, the service takes no more fixes.
        controller.destroy();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(service));
    }
}
