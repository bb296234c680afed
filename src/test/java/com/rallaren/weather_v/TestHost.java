package com.rallaren.weather_v;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.rallaren.weather_v.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.function.BooleanSupplier;

import weatherservice.WeatherServer;

/** The host's part for the tests and the start: the weather stand-in server and a phone's device state. */
public final class TestHost {

    /** Places of stubs/weatherservice/places.json. */
    public static final double DELHI_LAT = 28.614, DELHI_LON = 77.209;
    public static final double NEW_YORK_LAT = 40.713, NEW_YORK_LON = -74.006;
    public static final double SYDNEY_LAT = -33.869, SYDNEY_LON = 151.209;

    private TestHost() {
    }

    /** Starts the server once per JVM on a free loopback port and points the app's address setting at it. */
    public static synchronized String startServer() throws Exception {
        // The system property is the once-per-JVM memo. When it is already set, no new server
        // starts and the same base is returned. Port 0 lets the OS choose a free port.
        String base = System.getProperty("weather.api.base");
        if (base == null) {
            HttpServer server = WeatherServer.start(0, System.getProperty("weather.data", "stubs/weatherservice/places.json"));
            // The trailing slash lets request paths be appended straight onto the base.
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("weather.api.base", base);
        }
        return base;
    }

    /** MainActivity's unit statics as a new process has them (they outlive an activity, and a test). */
    public static void defaultUnits() {
        // These statics survive from one test to the next in the same JVM, so a test that changed
        // a unit would otherwise leak it into the next.
        MainActivity.celsius = true; MainActivity.tempUnit = "\u00B0C";
        MainActivity.use24Hour = true; MainActivity.timeFormat = "12";
        // An index of -1 means no unit has been picked yet.
        MainActivity.windIndex = MainActivity.pressureIndex = MainActivity.precipIndex = -1;
        MainActivity.activeWindUnit = MainActivity.activePressureUnit = MainActivity.activePrecipUnit = 0;
    }

    /** The main screen at a place after the app's own four-request chain: a fix there, the chain awaited. */
    public static MainActivity mainScreenAt(double lat, double lon) throws Exception {
        // The order matters. The phone must have a location before the activity is built, so its
        // start-up checks pass. The fix is delivered only after setup(), because simulateLocation
        // reaches only listeners that are already registered.
        defaultUnits();
        startServer();
        givePhoneLocation(lat, lon);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        moveTo(lat, lon);
        // The later list gets its adapter only at the end of the chain. A timeout fails here
        // instead of returning a half-filled screen.
        if (!await(() -> ((RecyclerView) main.findViewById(R.id.mylaterrecyclerview)).getAdapter() != null)) {
            throw new AssertionError("the main screen's chain did not finish");
        }
        return main;
    }

    /** Location permission granted, a provider on, and a fix at the given position. */
    public static void givePhoneLocation(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = fix(lat, lon);
        // The same fix is given to both providers, so either one the app asks returns it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Delivers a fix to the listeners the app registered. */
    public static void moveTo(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(lat, lon));
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10f);
        // Both the wall clock and the elapsed-realtime clock are set to now, so the fix reads as
        // new on either clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Runs the main looper while the app's background tasks work, until the condition holds (20 s at most). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock, 20000 ms from now. On a timeout this returns false
        // and leaves the assert to the caller.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // idle() runs the main-thread work that background tasks posted, so results reach the
            // views before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The 20 ms pause gives the background threads time between polls.
            Thread.sleep(20);
        }
        return false;
    }

    /** A phone with Play services: the availability check answers SUCCESS. */
    @Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
    public static class PlayServicesPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minVersion) {
            // 0 is ConnectionResult.SUCCESS, whatever minVersion is asked for.
            return 0;
        }
    }
}
