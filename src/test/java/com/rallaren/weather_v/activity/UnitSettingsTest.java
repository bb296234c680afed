/*
 * Robolectric tests for the unit settings dialog and the drawer's temperature toggle. The helpers
 * build a New Delhi main screen whose cached and shown readings are set to known values. The first
 * test picks units in the dialog and checks the redrawn texts and the saved choices in "myPref".
 * It then starts the main screen again from the cache and checks that the same units come back.
 * tearDown resets the units after every test, so a later test does not start in the units picked
 * here.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the unit settings dialog and the drawer's °C/°F toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class UnitSettingsTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so units picked in one test do not carry into the
        // next.
        TestHost.defaultUnits();
    }

    static String text(MainActivity main, int id) {
        // The view must be a TextView; the text is copied to a String so it can be compared with
        // assertEquals.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Dialog openUnitSettings(MainActivity main) {
        // The drawer row opens the dialog during the click, so the latest dialog is the settings
        // dialog itself.
        DrawerTest.row(main, R.id.navUnitsettings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of a unit row's choice dialog, which offers CANCEL too. */
    static void pick(Dialog settings, int row, int item) {
        // The row's click opens the choice dialog on top of the settings dialog, so the latest
        // dialog is now the choice and not the settings dialog.
        settings.findViewById(row).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, choice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The list position is passed as both position and id; no view is needed for the click.
        choice.getListView().performItemClick(null, item, item);
    }

    /** Current conditions with known wind (20 km/h WNW), pressure, rain (3 mm) and temperature (25 °C). */
    static String knownConditions(String cached, int mbar) throws Exception {
        // The cached text must be a non-empty JSON array, or parsing throws; only its first
        // element is edited. The mbar argument lets a caller give a new pressure reading (1010 at
        // first, 1020 later).
        JSONArray now = new JSONArray(cached);
        JSONObject o = now.getJSONObject(0);
        MainActivityTest.put(o, "Wind.Speed.Metric.Value", 20);
        MainActivityTest.put(o, "Wind.Direction.English", "WNW");
        MainActivityTest.put(o, "Pressure.Metric.Value", mbar);
        MainActivityTest.put(o, "Precip1hr.Metric.Value", 3.0);
        MainActivityTest.put(o, "Temperature.Metric.Value", 25.0);
        return now.toString();
    }

    /** The main screen in New Delhi, showing and caching the known conditions and a first hour of 24.5 °C. */
    static MainActivity delhiWithKnownValues() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        SharedPreferences cache = PreferenceManager.getDefaultSharedPreferences(main);
        String now = knownConditions(cache.getString("GetCurrentCondition", ""), 1010);
        JSONArray hours = new JSONArray(cache.getString("GetNext24HrWeather", ""));
        MainActivityTest.put(hours.getJSONObject(0), "Temperature.Value", 24.5);
        // commit writes at once, so an activity started later in the same test reads these values
        // from the cache.
        cache.edit().putString("GetCurrentCondition", now).putString("GetNext24HrWeather", hours.toString()).commit();
        // Both parse calls redraw the screen that is already open; the cache write above only
        // affects later starts.
        main.parseCurrentCondition(now);
        main.parseHourlyForecast(hours.toString());
        return main;
    }

    static String firstHour(MainActivity main) {
        RecyclerView hours = main.findViewById(R.id.mytodayrecyclerview);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition(0) would return null.
        hours.measure(0, 0);
        hours.layout(0, 0, 1080, 1920);
        return ((TextView) hours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemTemperature)).getText().toString();
    }

    @Test
    public void unitDialogsChangeTheShownValuesAndAreSaved() throws Exception {
        MainActivity main = delhiWithKnownValues();
        SharedPreferences prefs = main.getSharedPreferences("myPref", Context.MODE_PRIVATE);

        Dialog settings = openUnitSettings(main);
        assertTrue(settings.isShowing());
        // a second pick replaces the first
        pick(settings, R.id.dialogWindspeed, 0);
        // Worked values: 20 km/h is 20 / 3.6 = 5.56 m/s; 1010 mbar is 101 kPa (101.00 loses its
        // ".00"); 3 mm is 3 / 25.4 = 0.12 in; 25 °C becomes 77 °F and 24.5 °C becomes 76 °F.
        pick(settings, R.id.dialogWindspeed, 2);
        pick(settings, R.id.dialogPressure, 1);
        pick(settings, R.id.dialogPressure, 4);
        pick(settings, R.id.dialogPrecipitation, 1);
        pick(settings, R.id.dialogPrecipitation, 0);
        ((ToggleButton) settings.findViewById(R.id.navLinearTempUnit)).performClick();
        ((ToggleButton) settings.findViewById(R.id.navLinearTime)).performClick();

        String wind = "Wind: 5.56 m/s direction-WNW";
        String pressure = "Pressure: 101 kPa";
        String precip = "Precipitation: 0.12 in";
        assertEquals(wind, text(main, R.id.txtTodayWind));
        assertEquals(pressure, text(main, R.id.txtTodayPressure));
        assertEquals(precip, text(main, R.id.txtPrecipitation));
        assertEquals("77", text(main, R.id.txtTemperature));
        assertEquals("F", text(main, R.id.txtTodayUnit));
        assertEquals("76\u00B0", firstHour(main));
        assertEquals("m/s", ((TextView) settings.findViewById(R.id.windspeedtxt)).getText().toString());
        // Each stored unit is one more than the picked list position: wind 2 gives 3, pressure 4
        // gives 5, precipitation 0 gives 1.
        assertEquals(3, prefs.getInt("prefWindunit", 0));
        assertEquals(5, prefs.getInt("prefPressureunit", 0));
        assertEquals(1, prefs.getInt("prefprecipunit", 0));
        // The toggle clicks saved Fahrenheit as false and 24-hour time as "24".
        assertFalse(prefs.getBoolean("prefTempBool", true));
        assertEquals("24", prefs.getString("prefTime", null));
        // Done closes the dialog; the choices are already saved by then.
        settings.findViewById(R.id.btnDone).performClick();
        assertFalse(settings.isShowing());

        // a new start (statics as a fresh process has them) shows the saved units from the cache
        TestHost.defaultUnits();
        // A new activity with no extras must take both the readings and the units from storage.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(wind, text(again, R.id.txtTodayWind));
        assertEquals(pressure, text(again, R.id.txtTodayPressure));
        assertEquals(precip, text(again, R.id.txtPrecipitation));
        assertEquals("77", text(again, R.id.txtTemperature));
        Dialog reopened = openUnitSettings(again);
        assertEquals("m/s", ((TextView) reopened.findViewById(R.id.windspeedtxt)).getText().toString());
        assertEquals("kPa", ((TextView) reopened.findViewById(R.id.pressuretxt)).getText().toString());
        assertEquals("in", ((TextView) reopened.findViewById(R.id.precipitatetxt)).getText().toString());
        assertFalse(((ToggleButton) reopened.findViewById(R.id.navLinearTempUnit)).isChecked());
        assertFalse(((ToggleButton) reopened.findViewById(R.id.navLinearTime)).isChecked());

        // a new reading shows in the chosen unit
        again.parseCurrentCondition(knownConditions(again.defaultPrefs.getString("GetCurrentCondition", ""), 1020));
        // 1020 mbar / 10 = 102 kPa, so the unit picked before the restart is still applied to a
        // new reading.
        assertEquals("Pressure: 102 kPa", text(again, R.id.txtTodayPressure));
    }

    @Test
    public void drawerToggleSwitchesTheShownTemperatures() throws Exception {
        MainActivity main = delhiWithKnownValues();
        // The toggle starts checked while Celsius is shown; each click switches the temperature,
        // the unit letter and the saved preference.
        ToggleButton toggle = (ToggleButton) DrawerTest.row(main, R.id.navLinearTemp);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("77", text(main, R.id.txtTemperature));
        assertEquals("F", text(main, R.id.txtTodayUnit));
        assertFalse("saved", main.appPrefs.getBoolean("prefTempBool", true));
        toggle.performClick();
        assertEquals("25", text(main, R.id.txtTemperature));
        assertEquals("C", text(main, R.id.txtTodayUnit));
    }
}
