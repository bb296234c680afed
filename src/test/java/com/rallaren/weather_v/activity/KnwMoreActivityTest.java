/*
 * Checks the Know more screen that the main screen opens for today's hours, for the coming days
 * and for one day's 72 hours. Each test brings up the main screen at a place through TestHost,
 * clicks a link or a day row, takes the started intent and builds KnwMoreActivity from it. The
 * first test plants known wind and temperature values in the cached replies and parses them again,
 * so the shown texts can be compared exactly. The second test follows the 72-hour fetch through a
 * failed attempt, a good one and a cached reopen.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.utils.LocationData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: Know more's hourly, daily and a day's 72-hour lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class KnwMoreActivityTest {

    @After
    public void tearDown() {
        // The wind unit pick made in hourlyAndDailyLists changes MainActivity's static unit
        // fields, which outlive the test. Resetting them keeps later tests at the defaults.
        TestHost.defaultUnits();
    }

    /**
     * Consumes the main screen's next started intent, checks that it targets KnwMoreActivity and
     * builds the activity from it, so the extras set by the click reach the new screen.
     */
    static KnwMoreActivity open(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KnwMoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KnwMoreActivity.class, intent).setup().get();
    }

    static int rows(KnwMoreActivity screen) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getAdapter();
        // Returns -1 while the list has no adapter, so a caller can tell a list still waiting for
        // data from an empty one.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static String title(KnwMoreActivity screen) {
        return ((TextView) screen.findViewById(R.id.weatherTypetxt)).getText().toString();
    }

    static String firstRow(KnwMoreActivity screen, int id) {
        // Reads the first laid-out child, which is row 0 as long as the list has not been
        // scrolled.
        View first = ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getChildAt(0);
        return ((TextView) first.findViewById(id)).getText().toString();
    }

    @Test
    public void hourlyAndDailyLists() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        // Known values: the first hour's and day's wind (km/h), today's and the 8th day's max and min.
        SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(main);
        // The cached 24-hour reply is edited and fed back through parseHourlyForecast, so the
        // first hour shows a known wind of 20 km/h whatever the server sent.
        JSONArray hours = new JSONArray(cache.getString("GetNext24HrWeather", ""));
        MainActivityTest.put(hours.getJSONObject(0), "Wind.Speed.Value", 20);
        main.parseHourlyForecast(hours.toString());
        JSONObject week = new JSONObject(cache.getString("GetLongTermAccuWeather", ""));
        JSONArray known = week.getJSONArray("DailyForecasts");
        MainActivityTest.put(known.getJSONObject(0), "Day.Wind.Speed.Value", 20);
        // Day 0 gets min 14 and max 31, and day 7 gets 9 and 20. The hourly screen's first row is
        // expected to show day 0's pair, 14 and 31.
        for (int day : new int[]{0, 7}) {
            MainActivityTest.put(known.getJSONObject(day), "Temperature.Minimum.Value", day == 0 ? 14.0 : 9.0);
            MainActivityTest.put(known.getJSONObject(day), "Temperature.Maximum.Value", day == 0 ? 31.0 : 20.0);
        }
        main.parseLongTermWeather(week.toString());
        // Entry 0 of the wind unit list must switch to mph. 20 km/h divided by 1.609 gives 12.43,
        // the value both lists are expected to show.
        UnitSettingsTest.pick(UnitSettingsTest.openUnitSettings(main), R.id.dialogWindspeed, 0);

        main.findViewById(R.id.txtTodayKnow).performClick();
        KnwMoreActivity hourly = open(main);
        assertEquals("Hourly Weather", title(hourly));
        assertEquals(24, rows(hourly));
        assertTrue(((TextView) hourly.findViewById(R.id.cityCountrytxt)).getText().toString().startsWith("New Delhi "));
        assertEquals("Min Temp: 14\u00b0", firstRow(hourly, R.id.minTemp));
        assertEquals("Max Temp: 31\u00b0", firstRow(hourly, R.id.maxTemp));
        assertEquals("Wind speed: 12.43 mph", firstRow(hourly, R.id.itemWind));

        // the day fields, whatever the server's hour
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("DayTime", "true").commit();
        main.findViewById(R.id.txtLaterKnow).performClick();
        KnwMoreActivity daily = open(main);
        assertEquals("Daily Weather", title(daily));
        // The expected row count is read from LocationData's daily forecast rather than fixed,
        // because the server decides how many days it returns. At least five are required.
        JSONArray forecasts = new JSONObject(new LocationData(main).getDailyForecast()).getJSONArray("DailyForecasts");
        int days = forecasts.length();
        assertTrue(days >= 5);
        assertEquals(days, rows(daily));
        String direction = forecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("Wind").getJSONObject("Direction").getString("English");
        assertEquals("Wind direction: " + direction, firstRow(daily, R.id.itemWindDirection));
        assertEquals("Wind speed: 12.43 mph", firstRow(daily, R.id.itemWindSpeed));
    }

    @Test
    public void dayRowFetches72HoursOnceThenUsesTheCache() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        RecyclerView days = main.findViewById(R.id.mylaterrecyclerview);
        // Row 1 of the days list is the first day after today, and its click is expected to carry
        // index 0 in the daybtnclick extra.
        days.getChildAt(1).findViewById(R.id.itemDate).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(0, intent.getIntExtra("daybtnclick", -1));
        // An error reply is not kept: the next open fetches again.
        LocationData place = new LocationData(main);
        String key = place.getLocationKey();
        // A key the server does not know makes this first 72-hour fetch fail. The real key is put
        // back before the next open, so that open can succeed.
        place.setLocationKey("999999");
        Robolectric.buildActivity(KnwMoreActivity.class, intent).setup();
        // The fetch shows a dialog while it runs, so the dialog closing marks the end of the
        // failed attempt.
        assertTrue(TestHost.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        place.setLocationKey(key);
        // open can take the same intent again because peekNextStartedActivity above left it in the
        // queue.
        KnwMoreActivity first = open(main);
        assertEquals("Hourly Weather", title(first));
        assertTrue(TestHost.await(() -> rows(first) > 0));
        assertEquals(72, rows(first));
        String cached = PreferenceManager.getDefaultSharedPreferences(main).getString("getWeatherDataMoreThan2Days", null);
        assertEquals(72, new JSONArray(cached).length());

        // network off: the second open fills its list at once from the cache, with no fetch (whose
        // start would show the no-internet toast)
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // Built with no active network. Any fetch would begin with the no-internet toast, so a
        // full list together with no toast shows that the rows came from the cache.
        KnwMoreActivity second = Robolectric.buildActivity(KnwMoreActivity.class, intent).setup().get();
        assertEquals(72, rows(second));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dayRowOfAPlaceWestOfUtcOpensTheDayToo() throws Exception {
        // Only the click's target and its day index are checked, here for a place behind UTC.
        MainActivity main = TestHost.mainScreenAt(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        RecyclerView days = main.findViewById(R.id.mylaterrecyclerview);
        days.getChildAt(1).findViewById(R.id.itemDate).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KnwMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("daybtnclick", -1));
    }
}
