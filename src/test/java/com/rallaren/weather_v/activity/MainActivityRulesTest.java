/*
 * Checks the main screen's parsers and how it handles service errors. Most tests build a screen
 * that asked for a fix but got none. They fetch raw replies from the local weather server through
 * MainActivityTest's helpers and call the parse methods directly, so each branch is driven by
 * chosen input. The last test starts at Delhi with the full chain. It then runs the chain against
 * an unknown key, an empty reply and an unreachable address, checking that the last good screen
 * stays.
 */
package com.rallaren.weather_v.activity;

import static com.rallaren.weather_v.activity.MainActivityTest.*;
import static org.junit.Assert.*;

import com.github.mikephil.charting.data.BarDataSet;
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
import org.robolectric.annotation.Config;

/** The rules the main screen rests on: its parsers' branches and how it meets the service's errors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class MainActivityRulesTest {

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    /** A main screen that asked for a fix and got none, so only the test feeds its parsers. */
    static MainActivity screen() {
        // The fix is set only as the last known location and moveTo is never called, so the
        // registered listeners receive nothing.
        TestHost.givePhoneLocation(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void sunTimesAndRainChanceByDayAndNightForEveryOffset() throws Exception {
        MainActivity main = screen();
        // Each of the three offsets is checked by day and by night: one west of UTC, one with a
        // half hour and one far east.
        for (String key : new String[]{"310202", "310101", "310303"}) { // New York -05:00, New Delhi +05:30, Sydney +10:00
            for (boolean day : new boolean[]{false, true}) {
                JSONArray now = new JSONArray(fetch("currentconditions/v1/" + key));
                // IsDayTime chooses whether day 0's Day or Night block supplies the shown chance
                // of rain.
                now.getJSONObject(0).put("IsDayTime", day);
                String daily = fetch("forecasts/v1/daily/10day/" + key);
                JSONObject d0 = new JSONObject(daily).getJSONArray("DailyForecasts").getJSONObject(0);
                main.parseCurrentCondition(now.toString());
                main.parseLongTermWeather(daily);
                String when = key + (day ? " day" : " night");
                // The expected sunrise and sunset are day 0's Sun fields formatted by clock,
                // whatever the place's offset.
                assertEquals(when, "Sunrise: " + clock(at(d0, "Sun.Rise")), text(main, R.id.txtTodaySunrise));
                assertEquals(when, "Sunset: " + clock(at(d0, "Sun.Set")), text(main, R.id.txtTodaySunset));
                assertEquals(when, "Chance of rain: " + at(d0, (day ? "Day" : "Night") + ".RainProbability") + "%", text(main, R.id.txtTodayChanceofRain));
            }
        }
    }

    @Test
    public void shortOrBrokenResponsesKeepTheLastGoodPanels() throws Exception {
        MainActivity main = screen();
        String key = "310101";
        JSONArray hours = new JSONArray(fetch("forecasts/v1/hourly/24hour/" + key));
        JSONObject week = new JSONObject(fetch("forecasts/v1/daily/10day/" + key));
        main.parseLocationInfo(fetch("locations/v1/" + key));
        main.parseCurrentCondition(fetch("currentconditions/v1/" + key));
        main.parseLongTermWeather(week.toString());
        main.parseHourlyForecast(hours.toString());
        String temperature = text(main, R.id.txtTemperature);
        // Removing one hour's wind speed makes the hourly reply incomplete, and the 24 rows
        // already shown must survive it.
        hours.getJSONObject(5).getJSONObject("Wind").remove("Speed");
        main.parseHourlyForecast(hours.toString());
        // Cutting the daily reply to 5 days, under the 8 the screen lists, must leave the previous
        // 8 rows and 8 chart bars.
        while (week.getJSONArray("DailyForecasts").length() > 5) {
            week.getJSONArray("DailyForecasts").remove(5);
        }
        main.parseLongTermWeather(week.toString());
        // Empty and HTML bodies, followed by an empty JSON array and empty objects, go to the
        // parsers, and none of them may change the panels.
        for (String bad : new String[]{"", "<html>"}) {
            main.parseLocationInfo(bad);
            main.parseCurrentCondition(bad);
            main.parseHourlyForecast(bad);
            main.parseLongTermWeather(bad);
        }
        main.parseCurrentCondition("[]");
        main.parseHourlyForecast("{}");
        main.parseLongTermWeather("{}");
        assertEquals("a broken hour keeps the list", 24, rows(main, R.id.mytodayrecyclerview));
        assertEquals("under 8 days keeps the list", 8, rows(main, R.id.mylaterrecyclerview));
        assertEquals(8, ((BarDataSet) main.laterTempChart.getData().getDataSetByIndex(0)).getValues().size());
        assertEquals("New Delhi, Delhi", text(main, R.id.cityCountrytxt));
        assertEquals(temperature, text(main, R.id.txtTemperature));

        JSONObject noName = new JSONObject(fetch("locations/v1/" + key));
        noName.remove("EnglishName");
        main.parseLocationInfo(noName.toString());
        // Without EnglishName, the title must read Delhi instead of New Delhi, Delhi.
        assertEquals("Delhi", text(main, R.id.cityCountrytxt));
    }

    @Test
    public void serviceErrorsKeepTheLastGoodScreen() throws Exception {
        MainActivity main = startInDelhi();
        String temperature = text(main, R.id.txtTemperature);

        // An unknown key: every request answers 400 with a {Code, Message} object.
        MainActivity.dataStore.setLocationKey("999999");
        // The stored key is set before CurrentConditionTask runs, so the chain proceeds with the
        // unknown key. The wait ends when CACHE[3] holds the service's error message.
        main.new CurrentConditionTask().execute("999999");
        assertTrue(TestHost.await(() -> prefs().getString(CACHE[3], "").contains("LocationKey is invalid")));
        assertEquals(temperature, text(main, R.id.txtTemperature));
        assertEquals(24, rows(main, R.id.mytodayrecyclerview));
        assertEquals(8, rows(main, R.id.mylaterrecyclerview));

        // An empty body stops the chain at the place lookup; no connection drops the lookup from the cache.
        main.new WeatherFetchTask().onPostExecute("");
        assertEquals("", prefs().getString(CACHE[0], null));
        String saved = ApiConfig.locationUrl;
        // Nothing is expected to answer on loopback port 1, so the refresh's lookup fails. The
        // finally block restores the address even if the wait fails.
        ApiConfig.locationUrl = "http://127.0.0.1:1/?q=";
        try {
            main.navRefresh.performClick();
            assertTrue(TestHost.await(() -> !prefs().contains(CACHE[0])));
        } finally {
            ApiConfig.locationUrl = saved;
        }
        // The failed lookup removes CACHE[0], yet the shown city and temperature must stay.
        assertTrue(showsCity(main, "New Delhi"));
        assertEquals(temperature, text(main, R.id.txtTemperature));
        // With the service back, the next refresh fills the screen again.
        main.navRefresh.performClick();
        // Done when CACHE[0] is present again, CACHE[3] holds daily forecasts and the loading
        // dialog has closed.
        assertTrue(TestHost.await(() -> prefs().contains(CACHE[0]) && prefs().getString(CACHE[3], "").contains("DailyForecasts")
                && !main.loadingDialog.isShowing()));
        assertTrue(showsCity(main, "New Delhi"));
    }
}
