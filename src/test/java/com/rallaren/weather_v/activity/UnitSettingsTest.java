package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.utils.UnitConverter;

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
        TestHost.defaultUnits();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static Dialog openUnitSettings(MainActivity main) {
        DrawerTest.row(main, R.id.navUnitsettings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void pick(Dialog settings, int row, int item) {
        settings.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void unitDialogsChangeTheShownValuesAndAreSaved() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        SharedPreferences prefs = main.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String kmh = text(main, R.id.txtTodayWind).replaceAll("Wind: (\\d+) km/h direction-.*", "$1");
        String dir = text(main, R.id.txtTodayWind).replaceAll(".*direction-", "");
        String mbar = prefs.getString("dialogPressure", null), mm = prefs.getString("dialogPrecip", null);
        float celsius = prefs.getFloat("mainTemp", Float.NaN);

        Dialog settings = openUnitSettings(main);
        assertTrue(settings.isShowing());
        pick(settings, R.id.dialogWindspeed, 0);
        pick(settings, R.id.dialogPressure, 1);
        pick(settings, R.id.dialogPrecipitation, 0);
        ((ToggleButton) settings.findViewById(R.id.navLinearTempUnit)).performClick();
        ((ToggleButton) settings.findViewById(R.id.navLinearTime)).performClick();

        String wind = "Wind: " + UnitConverter.convertWindSpeed(kmh, "mph") + " mph direction-" + dir;
        String pressure = "Pressure: " + UnitConverter.convertPressure(mbar, "inHg") + " inHg";
        String precip = "Precipitation: " + UnitConverter.convertPrecip(mm, "in") + " in";
        String fahrenheit = String.valueOf(UnitConverter.celsiusToFahrenheit(celsius));
        assertEquals(wind, text(main, R.id.txtTodayWind));
        assertEquals(pressure, text(main, R.id.txtTodayPressure));
        assertEquals(precip, text(main, R.id.txtPrecipitation));
        assertEquals(fahrenheit, text(main, R.id.txtTemperature));
        assertEquals("F", text(main, R.id.txtTodayUnit));
        assertEquals("mph", ((TextView) settings.findViewById(R.id.windspeedtxt)).getText().toString());
        assertEquals(1, prefs.getInt("prefWindunit", 0));
        assertEquals(2, prefs.getInt("prefPressureunit", 0));
        assertEquals(1, prefs.getInt("prefprecipunit", 0));
        assertFalse(prefs.getBoolean("prefTempBool", true));
        assertEquals("24", prefs.getString("prefTime", null));
        settings.findViewById(R.id.btnDone).performClick();
        assertFalse(settings.isShowing());

        // a new start (statics as a fresh process has them) shows the saved units from the cache
        TestHost.defaultUnits();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(wind, text(again, R.id.txtTodayWind));
        assertEquals(pressure, text(again, R.id.txtTodayPressure));
        assertEquals(precip, text(again, R.id.txtPrecipitation));
        assertEquals(fahrenheit, text(again, R.id.txtTemperature));
        Dialog reopened = openUnitSettings(again);
        assertEquals("mph", ((TextView) reopened.findViewById(R.id.windspeedtxt)).getText().toString());
        assertEquals("inHg", ((TextView) reopened.findViewById(R.id.pressuretxt)).getText().toString());
        assertFalse(((ToggleButton) reopened.findViewById(R.id.navLinearTempUnit)).isChecked());
        assertFalse(((ToggleButton) reopened.findViewById(R.id.navLinearTime)).isChecked());
    }

    @Test
    public void drawerToggleSwitchesTheShownTemperatures() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        float celsius = main.getSharedPreferences("myPref", Context.MODE_PRIVATE).getFloat("mainTemp", Float.NaN);
        ToggleButton toggle = (ToggleButton) DrawerTest.row(main, R.id.navLinearTemp);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(String.valueOf(UnitConverter.celsiusToFahrenheit(celsius)), text(main, R.id.txtTemperature));
        assertEquals("F", text(main, R.id.txtTodayUnit));
        toggle.performClick();
        assertEquals(String.valueOf((int) celsius), text(main, R.id.txtTemperature));
        assertEquals("C", text(main, R.id.txtTodayUnit));
    }
}
