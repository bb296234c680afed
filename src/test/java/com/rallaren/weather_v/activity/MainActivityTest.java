/*
 * Robolectric tests that drive the main weather screen against the local test server that TestHost
 * starts. They cover the splash hand-over, the permission grant, the location fix and fetch chain
 * that fills the views and four cache entries, a start from the cache with no network, the refresh
 * paths, the clock format and the back-to-exit flow with its teardown. Expected values come from
 * the server's own JSON, read over plain HTTP, so each assertion compares screen text with the
 * data the app received. Static settings are reset before every test because statics survive from
 * one test to the next.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.utils.ApiConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The main screen's jobs: splash hand-over, the device's place, the cache, refresh, the clock and back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class MainActivityTest {
    /**
     * Default-preference keys for the screen's cache, in order: the place lookup, current
     * conditions (a JSON array), the hourly forecast (an array) and the daily forecast (an
     * object). Tests index them 0 to 3.
     */
    static final String[] CACHE = {"GetInfoFromLatLong", "GetCurrentCondition", "GetNext24HrWeather", "GetLongTermAccuWeather"};

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that server state and unit settings match a freshly started
        // app.
        freshProcess();
    }

    /** The server, and the app's static settings as a new process has them (statics outlive a test). */
    static void freshProcess() throws Exception {
        TestHost.startServer();
        TestHost.defaultUnits();
    }

    /** The server's own answer to a path, read with a plain connection. */
    static String fetch(String path) throws Exception {
        // The base URL comes from TestHost.startServer(), which is called again on each fetch.
        HttpURLConnection c = (HttpURLConnection) new URL(TestHost.startServer() + path).openConnection();
        // Replies of 400 and above are read from the error stream, so an error reply's body is
        // returned instead of an exception from getInputStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The value at a dotted path, e.g. "Temperature.Metric.Value". */
    static String at(JSONObject o, String path) throws Exception {
        // Every key before the last must name a nested object, or getJSONObject throws. For
        // example, "Temperature.Metric.Value" descends into Temperature and then Metric, and reads
        // Value as text.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            o = o.getJSONObject(keys[i]);
        }
        return o.getString(keys[keys.length - 1]);
    }

    /** Sets the value at a dotted path, e.g. "Wind.Speed.Metric.Value". */
    static void put(JSONObject o, String path, Object value) throws Exception {
        // Walks the path the same way at() does; put then replaces any value already under the
        // last key.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            o = o.getJSONObject(keys[i]);
        }
        o.put(keys[keys.length - 1], value);
    }

    static int whole(JSONObject o, String path) throws Exception {
        // The cast truncates toward zero, so "31.7" gives 31 and "-2.9" gives -2.
        return (int) Double.parseDouble(at(o, path));
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(MainActivity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        // A list with no adapter yet counts as zero rows, so await polls can start before the list
        // is built.
        return ad == null ? 0 : ad.getItemCount();
    }

    static SharedPreferences prefs() {
        // The cache keys in CACHE live in the application's default preferences.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The local wall-clock time of an ISO time with offset, as "hh:mm a". */
    static String clock(String iso) {
        // Characters 11 to 18 are the "HH:mm:ss" part, and the offset is ignored. The expected
        // time is therefore the place's own wall clock, not the device zone: "…T18:45:00+05:30"
        // gives "06:45 PM".
        return LocalTime.parse(iso.substring(11, 19)).format(DateTimeFormatter.ofPattern("hh:mm a"));
    }

    static boolean showsCity(MainActivity a, String city) {
        // Matching "city," as a prefix lets the area part after the comma vary.
        return text(a, R.id.cityCountrytxt).startsWith(city + ",");
    }

    /** A start in Delhi with location on: the screen asks for a fix, the fix comes, the chain fills the screen. */
    static MainActivity startInDelhi() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        // The city name, all 8 daily rows and a closed loading dialog, taken together, mark the
        // whole fetch chain as finished.
        assertTrue(TestHost.await(() -> showsCity(main, "New Delhi") && rows(main, R.id.mylaterrecyclerview) == 8 && !main.loadingDialog.isShowing()));
        return main;
    }

    @Test
    public void splashHandsOverToMainAfterItsDelay() {
        // The time spent in create() is measured so that the total idle time adds up to exactly
        // 2000 ms from when the splash was built.
        long t0 = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        long spent = SystemClock.uptimeMillis() - t0;
        // After 1999 ms in total, nothing has started yet; the next 1 ms, to 2000 ms, must start
        // the main screen.
        ShadowLooper.idleMainLooper(1999 - spent, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(spent + 1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenForTheDeviceLocation() throws Exception {
        TestHost.givePhoneLocation(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        String[] perms = MainActivityDialogsTest.PERMS;
        // With the permissions denied at first, the screen has to ask for them on setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(perms[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The system's permission dialog pauses the screen; the answer comes before it resumes.
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // The test delivers request code 100, with two results of 0, which is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(100, perms, new int[]{0, 0});
        controller.resume();
        // After the grant, the screen waits for a fix behind its location dialog; moveTo then
        // delivers one.
        assertTrue(main.locationDialog.isShowing());
        TestHost.moveTo(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        assertTrue(TestHost.await(() -> rows(main, R.id.mylaterrecyclerview) == 8 && !main.loadingDialog.isShowing()));
        // Every dialog shown during the run must be closed by the time the chain ends.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog left showing", d.isShowing());
        }

        // The place key from the geoposition reply is reused to fetch the daily forecast, so the
        // expected values come from the same server data the app used.
        JSONObject place = new JSONObject(fetch("locations/v1/cities/geoposition/search?q=" + TestHost.DELHI_LAT + "," + TestHost.DELHI_LON));
        JSONObject daily = new JSONObject(fetch("forecasts/v1/daily/10day/" + place.getString("Key")));
        assertEquals(place.getString("EnglishName") + ", " + at(place, "AdministrativeArea.EnglishName"), text(main, R.id.cityCountrytxt));
        // Both sides are reparsed and printed by JSONObject, so only content is compared, not the
        // formatting of the stored text.
        assertEquals(place.toString(), new JSONObject(prefs().getString(CACHE[0], "")).toString());
        assertEquals(daily.toString(), new JSONObject(prefs().getString(CACHE[3], "")).toString());
        // Current conditions are cached as an array; its first element holds the reading that is
        // shown.
        JSONObject now = new JSONArray(prefs().getString(CACHE[1], "")).getJSONObject(0);
        assertEquals(String.valueOf(whole(now, "Temperature.Metric.Value")), text(main, R.id.txtTemperature));
        assertEquals("Weather: " + now.getString("WeatherText"), text(main, R.id.txtTodayDes));

        assertEquals(24, rows(main, R.id.mytodayrecyclerview));
        LineDataSet line = (LineDataSet) main.todayChart.getData().getDataSetByIndex(0);
        // Index 23 is the 24th hourly entry. The comparison is by text, so the chart's float must
        // print the same way as the server's value.
        assertEquals(at(new JSONArray(prefs().getString(CACHE[2], "")).getJSONObject(23), "Temperature.Value"), String.valueOf(line.getValues().get(23).getY()));
        JSONArray days = daily.getJSONArray("DailyForecasts");
        JSONObject d0 = days.getJSONObject(0);
        assertEquals(8, rows(main, R.id.mylaterrecyclerview));
        BarDataSet max = (BarDataSet) main.laterTempChart.getData().getDataSetByIndex(0);
        // Index 7 is the eighth day, the last row of the later list.
        assertEquals(at(days.getJSONObject(7), "Temperature.Maximum.Value"), String.valueOf(max.getValues().get(7).getY()));
        // Both values are truncated by whole() and followed by a degree sign.
        assertEquals("Max: " + whole(d0, "Temperature.Maximum.Value") + "\u00B0 Min: " + whole(d0, "Temperature.Minimum.Value") + "\u00B0",
                text(main, R.id.txtmax_min));
        assertEquals("Sunrise: " + clock(at(d0, "Sun.Rise")), text(main, R.id.txtTodaySunrise));
        assertEquals("Sunset: " + clock(at(d0, "Sun.Set")), text(main, R.id.txtTodaySunset));
        // The rain chance is read from the Day or the Night half of the first day, as IsDayTime in
        // current conditions selects.
        String half = now.getBoolean("IsDayTime") ? "Day" : "Night";
        assertEquals("Chance of rain: " + at(d0, half + ".RainProbability") + "%", text(main, R.id.txtTodayChanceofRain));
    }

    @Test
    public void mainScreenFromTheCacheOnStartAndResumeWithoutNetwork() throws Exception {
        // startInDelhi() fills the cache. Then the network is removed and the phone is moved to
        // New York, so a new screen that still shows Delhi must have read the cache.
        String temperature = text(startInDelhi(), R.id.txtTemperature);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        TestHost.givePhoneLocation(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        // Cleared here so that toasts from the first start do not count in the checks below.
        ShadowToast.reset();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(showsCity(main, "New Delhi"));
        assertEquals(temperature, text(main, R.id.txtTemperature));
        assertEquals(24, rows(main, R.id.mytodayrecyclerview));
        assertEquals(8, rows(main, R.id.mylaterrecyclerview));
        // No toast at all also means the screen made no fetch attempt, since a fetch with no
        // network would show the no-network message.
        assertNull("no fetch, no no-network message", ShadowToast.getLatestToast());

        // While the screen is away the background service stores Sydney's answers; back on screen they show.
        controller.pause().stop();
        // The comment above gives this as Sydney's key on the test server. The four replies are
        // written with commit(), so they are stored before the screen resumes.
        String key = "310303";
        prefs().edit().putString(CACHE[0], fetch("locations/v1/" + key)).putString(CACHE[1], fetch("currentconditions/v1/" + key))
                .putString(CACHE[2], fetch("forecasts/v1/hourly/24hour/" + key)).putString(CACHE[3], fetch("forecasts/v1/daily/10day/" + key)).commit();
        // The cache is read again on restart and resume, with no network.
        controller.restart().resume();
        assertTrue(showsCity(main, "Sydney"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void refreshByMyLocationButtonPullAndDrawerRow() throws Exception {
        MainActivity main = startInDelhi();
        // The my-location button always asks for a new fix, even with a place already shown.
        main.findViewById(R.id.imgMyLoc).performClick();
        assertTrue("a new fix is asked for", main.locationDialog.isShowing());
        TestHost.moveTo(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        assertTrue(TestHost.await(() -> showsCity(main, "New York") && !main.loadingDialog.isShowing()));

        // A lookup that fails ends the chain: the pull's flag clears and the loading dialog closes.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no getter for its listener, so it is read by reflection. Calling
        // onRefresh() acts as a pull without the gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        String lookup = ApiConfig.locationUrl;
        // Nothing listens on loopback port 1, so the place lookup fails to connect.
        ApiConfig.locationUrl = "http://127.0.0.1:1/";
        pull.onRefresh();
        // The pull's flag must clear even though the chain stopped at its first request.
        assertTrue(TestHost.await(() -> !main.fetchingWeather));
        main.navRefresh.performClick();
        assertTrue(main.loadingDialog.isShowing());
        assertTrue(TestHost.await(() -> !main.loadingDialog.isShowing()));
        // Restored because ApiConfig's statics would otherwise carry the broken URL into later
        // tests.
        ApiConfig.locationUrl = lookup;

        // A pull reloads the place of the last fix, with no new fix asked for.
        prefs().edit().remove(CACHE[3]).commit();
        // The daily entry was removed just before, so its return proves that this pull made a full
        // fetch.
        pull.onRefresh();
        // The pull's spinner is already off when onRefresh() returns.
        assertFalse(swipe.isRefreshing());
        assertTrue(TestHost.await(() -> prefs().contains(CACHE[3]) && !main.loadingDialog.isShowing()));
        // The stored place is still New York, so the pull reused the last fix's coordinates.
        assertTrue(prefs().getString(CACHE[0], "").contains("\"New York\""));
        // With a coordinate missing, a pull asks for a fix.
        main.longitude = "";
        // An empty longitude counts as a missing coordinate.
        pull.onRefresh();
        assertTrue(main.locationDialog.isShowing());
        TestHost.moveTo(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        assertTrue(TestHost.await(() -> !main.fetchingWeather));

        // The drawer's Refresh fetches again for the stored place.
        prefs().edit().remove(CACHE[3]).commit();
        // The daily entry is removed again, so its return shows the drawer row fetched again.
        main.navRefresh.performClick();
        assertTrue(main.loadingDialog.isShowing());
        assertTrue(TestHost.await(() -> prefs().contains(CACHE[3]) && !main.loadingDialog.isShowing()));
        assertTrue(showsCity(main, "New York"));
    }

    @Test
    public void clockShowsTwelveOrTwentyFourHours() throws Exception {
        // The default time zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is afternoon now, so the two forms differ.
            int hour = OffsetDateTime.now(ZoneOffset.UTC).getHour();
            // The offset puts local time at 15:00, or at 14:00 when the UTC hour is 0 (offsets are
            // capped at +14). For example, UTC hour 9 gives GMT+6, and hour 23 gives GMT-8; both
            // land at 15:00.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.min(14, 15 - hour))));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.navUnitSettings.performClick();
            // The time toggle sits in the unit settings dialog that the drawer row opens.
            ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.navLinearTime);
            // Two clicks cover both forms, whatever the starting state of the toggle.
            for (int i = 0; i < 2; i++) {
                toggle.performClick();
                // Checked means the 12-hour form, which is stored under "prefTime".
                String form = toggle.isChecked() ? "12" : "24";
                assertEquals(form, main.appPrefs.getString("prefTime", ""));
                assertEquals("the toggle names the form the clock shows", form + "h", toggle.getText().toString());
                SimpleDateFormat f = new SimpleDateFormat(form.equals("12") ? "hh:mm" : "HH:mm");
                // Polled, because the clock text updates after the preference changes.
                assertTrue(TestHost.await(() -> text(main, R.id.txtTodayTime).equals(f.format(new Date()))));
            }
            // The date pattern has two spaces before the year.
            assertEquals(new SimpleDateFormat("EEE dd MMM  yyyy").format(new Date()), text(main, R.id.txtTodayDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void backAsksToExitAndYesFinishes() throws Exception {
        TestHost.givePhoneLocation(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Negative first, to check that the screen stays; then positive, which must finish it.
        for (int which : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit", shadowOf(exit).getTitle().toString());
            assertFalse(main.isFinishing());
            exit.getButton(which).performClick();
            // Runs any work the button click posted before the next round checks isFinishing().
            ShadowLooper.idleMainLooper();
        }
        assertTrue(main.isFinishing());
        // Once gone, the screen takes no more fixes and no more of the service's broadcasts.
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The activity itself is registered as the location listener.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(main));
        // Only destroy() is expected to remove the location listener and the WeatherReceiver
        // registration.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(main));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver instanceof MainActivity.WeatherReceiver));
    }
}
