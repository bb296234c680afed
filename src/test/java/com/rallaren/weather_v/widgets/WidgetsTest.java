/*
 * A Robolectric test of the six home-screen widget providers. It adds two widgets of each provider
 * to a New Delhi main screen and checks that each draws from the cached chain. It then moves the
 * cache on to New York with a newer fix. Each refresh tap must redraw only its own widget, and the
 * button must still work after the home screen rebuilds the view.
 */
package com.rallaren.weather_v.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;


import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.service.BackgroundServices;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class WidgetsTest {

    /**
     * PROVIDERS and LAYOUTS are parallel arrays: entry i of each belongs to the same widget.
     */
    private static final Class<?>[] PROVIDERS = {GradientLongWidget.class, GradientShortWidget.class, ImageLongWidget.class,
            ImageShortWidget.class, TransparentLongWidget.class, TransparentShortWidget.class};
    private static final int[] LAYOUTS = {R.layout.widget_long_gradient, R.layout.widget_short_gradient, R.layout.image_long_widget,
            R.layout.image_short_widget, R.layout.widget_long_transparent, R.layout.widget_short_transparent};

    /** Job 12: the six widgets draw from the cache the app's chain wrote, and a tap on refresh redraws that widget from the newer cache. */
    @SuppressWarnings("unchecked")
    @Test
    public void sixWidgetsUpdateFromCacheAndRefreshOnTap() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));

        // Two widgets are kept per provider: ids holds the first of each and seconds the second.
        int[] ids = new int[PROVIDERS.length], seconds = new int[PROVIDERS.length];
        for (int i = 0; i < PROVIDERS.length; i++) {
            // Clearing before each creation means the service-start check below belongs to this
            // provider's update.
            shadowOf(app).clearStartedServices();
            ids[i] = home.createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
            assertShows(main, home.getViewFor(ids[i]), "New Delhi", PROVIDERS[i]);
            assertEquals(BackgroundServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            seconds[i] = home.createWidget((Class<? extends AppWidgetProvider>) PROVIDERS[i], LAYOUTS[i]);
        }

        // The cache moves on: a minute later the main screen's chain runs for a new place (a fix newer than the first).
        SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(app);
        // The old daily forecast is kept so the wait below can tell when the chain has written a
        // new one.
        String delhiDaily = cache.getString("GetLongTermAccuWeather", "");
        // The clock moves on 61 seconds before the fix, and the fix is given the current elapsed
        // time, so it counts as newer than the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(TestHost.NEW_YORK_LAT);
        fix.setLongitude(TestHost.NEW_YORK_LON);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the stored daily forecast differs from the Delhi one, meaning the New York
        // chain has finished.
        assertTrue(TestHost.await(() -> !delhiDaily.equals(cache.getString("GetLongTermAccuWeather", delhiDaily))));
        // Each refresh tap redraws its own widget from it; the button still works once the home screen rebuilds the widget.
        for (int i = 0; i < PROVIDERS.length; i++) {
            // performClick returns true only when the button has a click handler.
            assertTrue(home.getViewFor(seconds[i]).findViewById(R.id.txtRefresh).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertShows(main, home.getViewFor(seconds[i]), "New York", PROVIDERS[i]);
            // The first widget of the same provider still shows New Delhi: a refresh redraws only
            // the widget tapped.
            assertEquals("New Delhi", text(home.getViewFor(ids[i]), R.id.txtLocation));
            assertTrue(home.getViewFor(ids[i]).findViewById(R.id.txtRefresh).performClick());
            shadowOf(Looper.getMainLooper()).idle();
            assertShows(main, home.getViewFor(ids[i]), "New York", PROVIDERS[i]);
            // After a rebuild the view is new, so the check below shows that the refresh handler
            // is set again.
            home.reconstructWidgetViewAsIfPhoneWasRotated(ids[i]);
            assertTrue(PROVIDERS[i].getSimpleName(), home.getViewFor(ids[i]).findViewById(R.id.txtRefresh).performClick());
        }
    }

    private static void assertShows(MainActivity main, View widget, String place, Class<?> provider) throws Exception {
        String name = provider.getSimpleName();
        assertEquals(name, place, text(widget, R.id.txtLocation));
        // The widget's temperature must equal the text on the main screen's content view at this
        // moment.
        assertEquals(name, text(main.findViewById(android.R.id.content), R.id.txtTemperature), text(widget, R.id.txtTemperature));
        if (name.contains("Long")) {
            SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(main);
            JSONObject today = new JSONObject(cache.getString("GetLongTermAccuWeather", "")).getJSONArray("DailyForecasts").getJSONObject(0);
            // The cached "DayTime" string chooses which half of today's forecast to read: "true"
            // in any case gives Day, anything else gives Night.
            String half = cache.getString("DayTime", "").equalsIgnoreCase("true") ? "Day" : "Night";
            assertEquals(name, "Rain chance: " + today.getJSONObject(half).getString("RainProbability") + "%", text(widget, R.id.txtRainprob));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
