package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 6: Know more's hourly, daily and a day's 72-hour lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class KnwMoreActivityTest {

    static KnwMoreActivity open(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KnwMoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KnwMoreActivity.class, intent).setup().get();
    }

    static int rows(KnwMoreActivity screen) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static String title(KnwMoreActivity screen) {
        return ((TextView) screen.findViewById(R.id.weatherTypetxt)).getText().toString();
    }

    @Test
    public void hourlyAndDailyLists() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        main.findViewById(R.id.txtTodayKnow).performClick();
        KnwMoreActivity hourly = open(main);
        assertEquals("Hourly Weather", title(hourly));
        assertEquals(24, rows(hourly));
        assertTrue(((TextView) hourly.findViewById(R.id.cityCountrytxt)).getText().toString().startsWith("New Delhi "));

        // the day fields, whatever the server's hour
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("DayTime", "true").commit();
        main.findViewById(R.id.txtLaterKnow).performClick();
        KnwMoreActivity daily = open(main);
        assertEquals("Daily Weather", title(daily));
        JSONArray forecasts = new JSONObject(new LocationData(main).getDailyForecast()).getJSONArray("DailyForecasts");
        int days = forecasts.length();
        assertTrue(days >= 5);
        assertEquals(days, rows(daily));
        String direction = forecasts.getJSONObject(0).getJSONObject("Day").getJSONObject("Wind").getJSONObject("Direction").getString("English");
        View first = ((RecyclerView) daily.findViewById(R.id.myRecyclerView)).getChildAt(0);
        assertEquals("Wind direction: " + direction, ((TextView) first.findViewById(R.id.itemWindDirection)).getText().toString());
    }

    @Test
    public void dayRowFetches72HoursOnceThenUsesTheCache() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        RecyclerView days = main.findViewById(R.id.mylaterrecyclerview);
        days.getChildAt(1).findViewById(R.id.itemDate).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(0, intent.getIntExtra("daybtnclick", -1));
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
        KnwMoreActivity second = Robolectric.buildActivity(KnwMoreActivity.class, intent).setup().get();
        assertEquals(72, rows(second));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dayRowOfAPlaceWestOfUtcOpensTheDayToo() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.NEW_YORK_LAT, TestHost.NEW_YORK_LON);
        RecyclerView days = main.findViewById(R.id.mylaterrecyclerview);
        days.getChildAt(1).findViewById(R.id.itemDate).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KnwMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("daybtnclick", -1));
    }
}
