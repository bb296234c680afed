/*
 * Drives the main weather screen. It restores unit and format choices from SharedPreferences,
 * shows cached forecast JSON when all four responses are stored, and otherwise gets a location and
 * fetches fresh data. The fetch runs as a chain of AsyncTasks: WeatherFetchTask, then
 * CurrentConditionTask, HourlyForecastTask and DailyForecastTask, each caching its raw reply under
 * cacheKey before starting the next, and the last one renders all four. The parse methods fill the
 * TextViews, the two horizontal RecyclerViews and the line and bar charts, and WeatherReceiver
 * does the same for responses carried by a "Background_Service" broadcast. The static dataStore
 * carries latitude, longitude and the location key between these steps, and the protected hooks
 * near the end let a subclass swap cache keys and listeners.
 */
package com.rallaren.weather_v.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;
import app.weather.listeners.WindspeedClickListener;
import app.weather.listeners.PressureClickListener;
import app.weather.listeners.PrecipitationClickListener;
import app.weather.listeners.DialogDismissListener;
import app.weather.listeners.PressureUnitClickListener;
import app.weather.listeners.PrecipUnitClickListener;
import app.weather.listeners.CancelDialogClickListener;
import app.weather.listeners.WindUnitDialogListener;
import app.weather.listeners.WirelessSettingsListener;
import app.weather.listeners.LocationPermissionDialogListener;
import app.weather.listeners.CancelMainDialogListener;
import app.weather.listeners.LocationSettingsOpenListener;
import app.weather.listeners.DismissMainDialogListener;
import app.weather.listeners.FinishMainActivityListener;
import app.weather.listeners.MainHourlyTemperatureFormatter;
import app.weather.listeners.MainChartMinProvider;
import app.weather.listeners.LocationGrantClickListener;
import app.weather.listeners.MainReusedDailyMaxFormatter;
import app.weather.listeners.MainReusedDailyMinFormatter;
import app.weather.listeners.MainNewDailyMaxFormatter;
import app.weather.listeners.MainNewDailyMinFormatter;
import app.weather.listeners.DismissDialogListener;
import app.weather.listeners.ClockThread;
import app.weather.listeners.RefreshListener;
import app.weather.listeners.MyLocationClickListener;
import app.weather.listeners.RestartHomeClickListener;
import app.weather.listeners.RefreshClearListener;
import app.weather.listeners.ManageLocationDrawerClickListener;
import app.weather.listeners.UnitSwitchListener;
import app.weather.listeners.MainShareClickListener;
import app.weather.listeners.RadarDelayClickListener;
import app.weather.listeners.MainUnitSettingsClickListener;
import app.weather.listeners.MainRateClickListener;
import app.weather.listeners.MainProClickListener;
import app.weather.listeners.MainEmailClickListener;
import app.weather.listeners.MainEmailDeveloperClickListener;
import app.weather.listeners.MainBackgroundToggleListener;
import app.weather.listeners.MainPermissionDialogListener;
import app.weather.listeners.MainChangeBackgroundClickListener;
import app.weather.listeners.MainActivityWidgetClickListener;
import app.weather.listeners.MainActivityTempUnitListener;
import app.weather.listeners.MainActivityTimeFormatListener;
import app.weather.listeners.ShowInterstitialListener;
import app.weather.ui.Hourly24WeatherAdapter;
import app.weather.ui.LongTermWeatherAdapter;
import com.rallaren.weather_v.utils.ApiConfig;
import com.rallaren.weather_v.utils.LocationData;
import com.squareup.picasso.Picasso;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.service.BackgroundServices;
import com.rallaren.weather_v.utils.AlarmReceiver;
import com.rallaren.weather_v.utils.UnitConverter;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LocationListener so requestLocation can register the activity itself with the
 * location providers, and View.OnClickListener so the two Know more links share one onClick.
 */
public class MainActivity extends AppCompatActivity implements
        LocationListener, View.OnClickListener {

    /**
     * Static, so listeners, tasks and parsers all reach the same LocationData; onCreate replaces
     * it with a new instance each time the activity is created, before any parse runs.
     */
    public static LocationData dataStore;
    /**
     * Bound in onCreate, except windSpeedText, precipitateText and pressureDialogText, which
     * showUnitSettingsDialog and the three unit dialog methods rebind to views inside the unit
     * settings dialog each time it opens.
     */
    public TextView todayDateText, todayTimeText, cityCountryText, temperatureText,
            todayUnitText, todayDescText, maxMinText, realFeelText,
            precipitationText, windChillText, cloudCoverText,
            dewPointText, todayKnowMore, windSpeedText, precipitateText,
            pressureDialogText,windText, rainChanceText, uvIndexText,sunriseText, sunsetText,
                descriptionsText, humidityText,pressureText, laterKnowMore;

    /**
     * Restored in onCreate from prefwindspeed and prefwindsdirec, which parseCurrentCondition
     * writes with the whole-number metric speed and the English compass direction.
     */
    public String  windSpeedValue, windDirection;

    /**
     * Wind unit labels in a set order: index i is shown for windUnit i + 1 in
     * parseCurrentCondition and for windTextPos i in showUnitSettingsDialog, so reordering the
     * array changes both places at once.
     */
    public static String[] windSpeedUnits = new String[]{"mph",
            "km/h", "m/s", "kts", "ft/s"};
    /**
     * Copy of windUnit taken when parseCurrentCondition applies a chosen unit; it stays 0 until a
     * positive windUnit is seen.
     */
    public static int activeWindUnit;
    /**
     * -1 until showUnitSettingsDialog finds a saved windTextPos and copies it here; with no saved
     * position it keeps whatever value it had.
     */
    public static int windIndex = -1;
    public static int activePrecipUnit;
    /**
     * -1 until showUnitSettingsDialog copies a saved precipTextPos into it.
     */
    public static int precipIndex = -1;
    public static int activePressureUnit;
    /**
     * -1 until showUnitSettingsDialog copies a saved pressureTextPos into it.
     */
    public static int pressureIndex = -1;
    public ImageView todayIcon,todayImage, myLocationIcon;
    public RecyclerView hourlyRecycler, laterRecycler;
    public LineChart todayChart;
    public BarChart laterTempChart;
    /**
     * Static, so every instance and every listener sees one shared choice; onCreate overwrites
     * them from prefTempBool and prefTimeBool only when those keys exist. celsius decides the wind
     * chill and max/min text, while the main temperature follows tempUnit.
     */
    public static Boolean celsius = true,use24Hour = true;

    public boolean isConnected;
    public Location mCurrentLocation;
    public SwipeRefreshLayout swipeRefresh;
    public SharedPreferences appPrefs, defaultPrefs, permissionPrefs;
    public static String tempUnit = "\u00B0C";
    public static String timeFormat = "12";
    /**
     * Rebuilt as new lists by each parse call, then handed to the adapters and charts; a parse
     * that throws part way through leaves only the entries built before the failure.
     */
    public ArrayList<HashMap<String, String>> hourlyData, dailyData;
    /**
     * Index 0 pairs with precipUnit 1 and index 1 with precipUnit 2 in parseCurrentCondition, and
     * precipTextPos indexes this array directly.
     */
    public String[] precipUnits = new String[]{"in",
            "mm"};
    /**
     * -1 means no saved choice, and the unit dialog then shows km/h; otherwise it is an index into
     * windSpeedUnits restored from dialogwindtxtpos.
     */
    public int windTextPos = -1;
    /**
     * 0 means no unit chosen, so parseCurrentCondition prints the API's own metric unit; 1 to 5
     * select a conversion, one higher than the matching windSpeedUnits index.
     */
    public int windUnit = 0;
    /**
     * -1 means no saved choice and the dialog shows mm; 0 or 1 indexes precipUnits.
     */
    public int precipTextPos = -1;
    /**
     * 0 prints the API's unit; 1 converts to inches and 2 shows millimetres in
     * parseCurrentCondition.
     */
    public int precipUnit = 0;
    /**
     * Restored from dialogPrecip, which parseCurrentCondition writes as the metric hourly amount
     * cut to a whole number.
     */
    public String precipValue;
    /**
     * -1 means no saved choice and the dialog shows mbar; 0 to 4 index pressureUnits.
     */
    public int pressureTextPos = -1;
    /**
     * 0 prints the API's unit; 1 to 5 select pressureUnits[0] to pressureUnits[4] in
     * parseCurrentCondition.
     */
    public int pressureUnit = 0;
    public String[] pressureUnits = new String[]{"mmHg",
            "inHg","hpa","mbar","kPa"};
    /**
     * Set by parseCurrentCondition to the whole-number metric reading and passed to
     * UnitConverter.convertPressure for the chosen unit.
     */
    public String pressureValue;
    public float realFeel;
    public LinearLayout windSpeedOption, precipOption, pressureOption, rootLayout;
    /**
     * Created anew in requestLocation before updates are requested; onLocationChanged dismisses
     * it, so it must exist before the first update arrives.
     */
    public ProgressDialog locationDialog;
    /**
     * Holds the last unit chooser built by dialogPrecipitation, dialogPressure or dialogWindspeed,
     * replacing any earlier one.
     */
    public androidx.appcompat.app.AlertDialog unitDialog;
    public Context context;
    /**
     * Decide whether WeatherFetchTask shows the loading dialog: it appears only while loadCounter
     * is 0. firstLoadCount mirrors the saved loadingFirstT value; refreshWeather and onResume
     * remove that key and zero both counters before a fetch.
     */
    public static int firstLoadCount = 0, loadCounter = 0;

    /**
     * Null until the first back press, when onKeyDown creates a new one.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Registered in onCreate and unregistered in onDestroy, one registration per activity
     * instance.
     */
    public WeatherReceiver weatherReceiver;
    /**
     * Raw JSON strings last read from the cache, plus latitude and longitude copied from
     * dataStore's strings in onCreate and onLocationChanged.
     */
    public String locationInfoJson, currentConditionJson, longTermJson, next24HrJson, latitude, longitude;
    /**
     * Created once in onCreate and reused: WeatherFetchTask shows it, and DailyForecastTask,
     * parseLongTermWeather, onResume or a failed key lookup close it.
     */
    public ProgressDialog loadingDialog;

    // Milliseconds a drawer item waits, while the drawer closes, before it opens its screen.
    public int drawerDelay = 200;
    /**
     * Index 0 is fine and index 1 coarse location; onCreate needs both granted, and records its
     * first request in permissionPrefs under index 0's permission name.
     */
    public String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public LocationManager locationManager;
    /**
     * Written through setPermissionRequested and read only in onPostResume.
     */
    public boolean permissionRequested = false;
    /**
     * Cleared at both end points of a fetch chain: a failed key lookup in WeatherFetchTask and the
     * end of DailyForecastTask.
     */
    public boolean fetchingWeather = false;
    /**
     * Request code matched in onActivityResult; its value equals the code onCreate uses for the
     * permission request, but the two go to different callbacks.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Rows of the navigation drawer header, looked up in onCreate and wired in registerListeners.
     */
    public LinearLayout navHome, navRefresh, navManageLocation, navShare, navFeedback, navPro, navRate,
            navReportProblem,navChangeBackground,navWeatherRadar, navWidgets, navUnitSettings;
    /**
     * tempToggle and timeToggle live in the unit settings dialog and are rebound each time it
     * opens; navTempToggle sits in the drawer header.
     */
    public ToggleButton tempToggle, navTempToggle, timeToggle;
    public Switch navBackgroundSwitch;
    public DrawerLayout drawerLayout;
    public AdView mAdView;


    /**
     * Counts a network that is still connecting as available, unlike refreshWeather, which needs
     * isConnected; a null active network means none.
     */
    public  static boolean isNetworkAvailable(MainActivity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Draws the daily maximum and minimum temperatures as two grouped bar sets from the first
     * eight entries of dailyData, so the list needs at least eight maps with numeric TempMax_Value
     * and TempMin_Value; fewer throws IndexOutOfBoundsException to the caller, where
     * parseLongTermWeather's catch ends it. Touch, drag and zoom are off and axes and legend are
     * hidden, leaving only the bars and their value labels.
     */
    public final void setupBarChart(BarChart chart, ArrayList<HashMap<String, String>> dailyData) {

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setPinchZoom(false);


        chart.setDrawGridBackground(false);

        // With the 0.2 bar width and 0.05 bar space, each day's pair spans (0.2 + 0.05) × 2 + 0.44
        // = 0.94 on the x axis, the group width groupBars lays out from x = 0.
        float groupSpace = 0.44f;
        chart.setMaxHighlightDistance(180);


        XAxis xAxis = chart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setEnabled(false);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        leftAxis.setEnabled(false);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(5);
        l.setTextSize(13);
        l.setXEntrySpace(10);
        l.setEnabled(false);


        ArrayList<BarEntry> values1 = new ArrayList<>();
        ArrayList<BarEntry> values2 = new ArrayList<>();

        float val1;

        // Entry x is the day index 0 to 7. Max values come from the string parseLongTermWeather
        // stores as sent, with decimals, while TempMin_Value is already cut to a whole number, so
        // the two bars of a day can differ in precision.
        for (int i = 0; i < 8; i++) {
            val1 = Float.parseFloat(dailyData.get(i).get("TempMax_Value"));
            values1.add(new BarEntry(i, val1));
        }

        float val2;
        for (int i = 0; i < 8; i++) {
            val2 = Float.parseFloat(dailyData.get(i).get("TempMin_Value"));
            values2.add(new BarEntry(i, val2));
        }


        // A chart that already holds data from an earlier parse keeps its two sets and only swaps
        // their values and formatters, so the bar width set in the else branch stays. The casts
        // and index 1 assume the chart was first filled by this method with exactly two bar sets.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            BarDataSet set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(values1);
            set2.setValues(values2);

            set1.setValueFormatter(temperatureFormatter(2));
            set2.setValueFormatter(temperatureFormatter(3));

            int startColor1 = ContextCompat.getColor(this, R.color.blue);
            int endColor1 = ContextCompat.getColor(this, R.color.cherry);

            int startColor2 = ContextCompat.getColor(this, R.color.blue);
            int endColor2 = ContextCompat.getColor(this, R.color.cherry);

            List<GradientColor> gradientColors1 = new ArrayList<>();
            gradientColors1.add(new GradientColor(startColor1, endColor1));

            List<GradientColor> gradientColors2 = new ArrayList<>();
            gradientColors2.add(new GradientColor(startColor2, endColor2));


            set1.setGradientColors(gradientColors1);
            set2.setGradientColors(gradientColors2);

            chart.setFitBars(true);
            chart.getXAxis().setSpaceMin(0f);

            chart.getXAxis().setSpaceMax(0.4f);
            chart.getAxisLeft().setDrawLabels(false);
            // The extra top offset of 30 leaves room above the tallest bar for its value label,
            // since the axes that would normally reserve space are hidden.
            chart.setExtraOffsets(0f, 30f, 0f, -1f);
            // groupBars works on data already on the chart, so it comes after the sets hold their
            // new values; invalidate then redraws with the new layout.
            chart.groupBars(0, groupSpace, 0.05f);
            chart.invalidate();
        } else {

            BarDataSet set1, set2;

            set1 = new BarDataSet(values1, "DataSet 1");

            set2 = new BarDataSet(values2, "DataSet 2");

            set1.setDrawIcons(false);
            set2.setDrawIcons(false);

            int startColor1 = ContextCompat.getColor(this, R.color.blue);
            int endColor1 = ContextCompat.getColor(this, R.color.cherry);

            chart.setFitBars(true);

            List<GradientColor> gradientColors1 = new ArrayList<>();
            gradientColors1.add(new GradientColor(startColor1, endColor1));


            int startColor2 = ContextCompat.getColor(this, R.color.blue);
            int endColor2 = ContextCompat.getColor(this, R.color.cherry);
            List<GradientColor> gradientColors2 = new ArrayList<>();
            gradientColors2.add(new GradientColor(startColor2, endColor2));

            set1.setGradientColors(gradientColors1);
            set2.setGradientColors(gradientColors2);


            set1.setValueFormatter(temperatureFormatter(4));
            set2.setValueFormatter(temperatureFormatter(5));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData barData = new BarData(dataSets);
            // Value labels are white at size 14, matching the hourly line chart.
            barData.setValueTextSize(14f);
            barData.setValueTextColor(Color.WHITE);

            chart.setData(barData);
            // setBarWidth acts on the BarData just attached, so it has to follow setData; the
            // width then carries over when later calls take the reuse branch.
            chart.getBarData().setBarWidth(0.2f);

            chart.setFitBars(true);
            chart.getXAxis().setSpaceMin(0f);

            chart.getXAxis().setSpaceMax(0.4f);
            chart.getAxisLeft().setDrawLabels(false);
            chart.setExtraOffsets(0f, 30f, 0f, -1f);
            chart.groupBars(0, groupSpace, 0.05f);
            chart.invalidate();

            chart.getLegend().setEnabled(false);

        }
    }

    /**
     * Opens a single-choice list of precipUnits with nothing preselected, and the choice goes to
     * the listener from precipUnitListener, built with an editor on appPrefs. precipitateText is
     * first rebound to the precipitatetxt view found under v. CANCEL has no listener and only
     * closes the chooser.
     */
    public void dialogPrecipitation(View v) {
        // get userPrefs editor
        final SharedPreferences.Editor editor = appPrefs.edit();
        // create dialog
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        precipitateText = v.findViewById(R.id.precipitatetxt);
        builder.setTitle("Choose Precipitation unit");
        builder.setSingleChoiceItems(precipUnits, -1, precipUnitListener(editor));

        builder.setNegativeButton("CANCEL", null);
        unitDialog = builder.create();

        unitDialog.show();

    }

    /**
     * Same pattern as dialogPrecipitation for pressureUnits: pressureDialogText is rebound to the
     * pressuretxt view under v, and the choice goes to pressureUnitListener's listener with an
     * appPrefs editor.
     */
    public void dialogPressure(View v) {
        // get userPrefs editor
        final SharedPreferences.Editor editor = appPrefs.edit();
        // create dialog
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        pressureDialogText = v.findViewById(R.id.pressuretxt);
        builder.setTitle("Choose Pressure unit");
        builder.setSingleChoiceItems(pressureUnits, -1, pressureUnitListener(editor));

        builder.setNegativeButton("CANCEL", null);
        unitDialog = builder.create();

        unitDialog.show();

    }

    /**
     * Same pattern for windSpeedUnits: windSpeedText is rebound to the windspeedtxt view under v,
     * and the choice goes to windUnitListener's listener with an appPrefs editor.
     */
    public void dialogWindspeed(View v) {
        // get userPrefs editor
        final SharedPreferences.Editor editor = appPrefs.edit();
        // create dialog
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        windSpeedText = v.findViewById(R.id.windspeedtxt);
        builder.setTitle("Choose Wind Speed unit");


        builder.setSingleChoiceItems(windSpeedUnits, -1, windUnitListener(editor));

        builder.setNegativeButton("CANCEL", null);
        unitDialog = builder.create();

        unitDialog.show();

    }







    /**
     * Turns the 24-hour forecast array into one string map per hour, then shows the maps in
     * hourlyRecycler and the today line chart. A string that is not a JSON array throws before the
     * cache write. Any missing field, or a missing Wind.Speed object (optJSONObject gives null),
     * ends the parse in the catch block, leaving hourlyData with only the earlier hours and the
     * list and chart unchanged.
     */
    public final void parseHourlyForecast(String jsonRes) {

        hourlyData = new ArrayList<HashMap<String, String>>();
        try {

            JSONArray jarray = new JSONArray(jsonRes);

            // Reached only after the text parsed as an array, so hourly_response in dataStore
            // holds parsable JSON; commit writes it before the loop starts, so the cache is stored
            // even if a later hour fails.
            if (!jsonRes.isEmpty()) {
                dataStore.editor.putString("hourly_response", jsonRes);
                dataStore.editor.commit();
            }

            for (int k = 0; k < jarray.length(); k++) {
                JSONObject jobj = jarray.getJSONObject(k);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("DateTime", jobj.getString("DateTime"));
                map.put("EpochDateTime", jobj.getString("EpochDateTime"));
                map.put("WeatherIcon", jobj.getString("WeatherIcon"));
                map.put("IconPhrase", jobj.getString("IconPhrase"));
                map.put("IsDaylight", jobj.getString("IsDaylight"));
                map.put("RelativeHumidity", jobj.getString("RelativeHumidity"));


                // Values are kept as the API's strings; setupLineChart later parses Temp_Value as
                // a float, so a non-numeric value fails inside this same try.
                JSONObject Temperature = jobj.getJSONObject("Temperature");
                map.put("Temp_Value", Temperature.getString("Value"));
                map.put("Temp_Unit", Temperature.getString("Unit"));

                JSONObject Wind = jobj.getJSONObject("Wind");
                JSONObject Speed = Wind.optJSONObject("Speed");
                map.put("Speed_Value", Speed.getString("Value"));
                map.put("Speed_Unit", Speed.getString("Unit"));

                JSONObject Direction = Wind.getJSONObject("Direction");
                map.put("windDirec_Degrees", Direction.getString("Degrees"));
                map.put("windDirec_Localized", Direction.getString("Localized"));

                JSONObject Visibility = jobj.getJSONObject("Visibility");
                map.put("Visibility_Value", Visibility.getString("Value"));
                map.put("Visibility_Unit", Visibility.getString("Unit"));

                JSONObject DewPoint = jobj.getJSONObject("DewPoint");
                map.put("DewPoint_Value", DewPoint.getString("Value"));
                map.put("DewPoint_Unit", DewPoint.getString("Unit"));

                map.put("UVIndex", jobj.getString("UVIndex"));
                map.put("UVIndexText", jobj.getString("UVIndexText"));
                map.put("CloudCover", jobj.getString("CloudCover"));

                map.put("RainProbability", jobj.getString("RainProbability"));
                map.put("SnowProbability", jobj.getString("SnowProbability"));
                map.put("IceProbability", jobj.getString("IceProbability"));

                JSONObject Rain = jobj.getJSONObject("Rain");
                map.put("Rain_Value", Rain.getString("Value"));
                map.put("Rain_Unit", Rain.getString("Unit"));

                JSONObject Ice = jobj.getJSONObject("Ice");
                map.put("Ice_Value", Ice.getString("Value"));
                map.put("Ice_Unit", Ice.getString("Unit"));

                JSONObject Snow = jobj.getJSONObject("Snow");
                map.put("Snow_Value", Snow.getString("Value"));
                map.put("Snow_Unit", Snow.getString("Unit"));
                hourlyData.add(map);
            }


            // A new adapter and layout manager are attached on every parse, replacing the previous
            // hour list.
            Hourly24WeatherAdapter myAdapter = new Hourly24WeatherAdapter(hourlyData, MainActivity.this);
            hourlyRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            hourlyRecycler.setAdapter(myAdapter);
            hourlyRecycler.setNestedScrollingEnabled(true);
            // Runs after the list is updated, so a chart error, caught below, still leaves the new
            // hours in the RecyclerView.
            setupLineChart(todayChart, hourlyData);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }




    /**
     * Binds the views, restores unit and format choices from the myPref file and sets the alarm,
     * then decides how to fill the screen. With location permission, or below API 23, it renders
     * the GPS cache if all four keys exist, else the Manage cache, else calls refreshWeather;
     * without permission it asks for it. Afterwards it starts BackgroundServices if it is not
     * running, registers WeatherReceiver, sets the background image and wires the drawer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Load an ad into the AdMob banner view.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Created before any parse call below, since the parsers and fetch tasks read and write
        // dataStore.
        dataStore = new LocationData(MainActivity.this);
        // Restore preferences
        permissionPrefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        context = this;
        // init
        cityCountryText = findViewById(R.id.cityCountrytxt);
        myLocationIcon = findViewById(R.id.imgMyLoc);
        rootLayout = findViewById(R.id.container);
        LinearLayout linearLayout = findViewById(R.id.mainlayout);
        todayDateText = findViewById(R.id.txtTodayDate);
        todayTimeText = findViewById(R.id.txtTodayTime);
        temperatureText = findViewById(R.id.txtTemperature);
        todayUnitText = findViewById(R.id.txtTodayUnit);
        todayDescText = findViewById(R.id.txtTodayDes);
        maxMinText = findViewById(R.id.txtmax_min);
        realFeelText = findViewById(R.id.txtRealfeel);
        precipitationText = findViewById(R.id.txtPrecipitation);
        windChillText = findViewById(R.id.txtWindChill);
        cloudCoverText = findViewById(R.id.txtCloudCover);
        dewPointText = findViewById(R.id.txtDewpoint);
        todayIcon = findViewById(R.id.imgTodayIcon);
        hourlyRecycler = findViewById(R.id.mytodayrecyclerview);
        todayChart = findViewById(R.id.Todaychart);

        todayKnowMore= findViewById(R.id.txtTodayKnow);
        // Both Know more links route to onClick, which tells them apart by view id.
        todayKnowMore.setOnClickListener(this);

        laterRecycler = findViewById(R.id.mylaterrecyclerview);
        laterTempChart= findViewById(R.id.itemLongTempchart);
        laterKnowMore= findViewById(R.id.txtLaterKnow);
        laterKnowMore.setOnClickListener(this);

        todayImage= findViewById(R.id.imgTodayImg);
        humidityText= findViewById(R.id.txtTodayHumidity);
        rainChanceText= findViewById(R.id.txtTodayChanceofRain);
        descriptionsText= findViewById(R.id.txtTodayDescriptions);
        windText= findViewById(R.id.txtTodayWind);
        pressureText= findViewById(R.id.txtTodayPressure);

        sunriseText= findViewById(R.id.txtTodaySunrise);
        sunsetText= findViewById(R.id.txtTodaySunset);
        uvIndexText= findViewById(R.id.txtTodayUvIndex);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);



        // Choices live in the private myPref file. Each value is read only when its key exists, so
        // a fresh install keeps the field initializers, for example windUnit 0 and windTextPos -1,
        // and the defaults given to the getters below are never used.
        appPrefs = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        if (appPrefs.contains("prefTime")) {
            timeFormat = appPrefs.getString("prefTime", "12");
        }

        if (appPrefs.contains("prefTimeBool")) {
            use24Hour = appPrefs.getBoolean("prefTimeBool", true);
        }

        if (appPrefs.contains("prefTempBool")) {
            celsius = appPrefs.getBoolean("prefTempBool", true);
        }


        // tempUnit is restored separately from celsius; parseCurrentCondition reads tempUnit for
        // the main temperature and celsius for wind chill.
        if (appPrefs.contains("tempPref")) {
            tempUnit = appPrefs.getString("tempPref", "\u00B0C");
        }

        if (appPrefs.contains("prefwindspeed")) {
            windSpeedValue = appPrefs.getString("prefwindspeed", "km/h");
        }

        if (appPrefs.contains("prefwindsdirec")) {
            windDirection = appPrefs.getString("prefwindsdirec", "");
        }

        // The stored value is the 1-based code parseCurrentCondition switches on, not an index
        // into windSpeedUnits.
        if (appPrefs.contains("prefWindunit")) {
            windUnit = appPrefs.getInt("prefWindunit", 2);
        }

        if (appPrefs.contains("dialogwindtxtpos")) {
            windTextPos = appPrefs.getInt("dialogwindtxtpos", 1);
        }


        if (appPrefs.contains("dialogPrecip")) {
            precipValue = appPrefs.getString("dialogPrecip", "mm");
        }

        if (appPrefs.contains("prefprecipunit")) {
            precipUnit = appPrefs.getInt("prefprecipunit", 2);
        }

        if (appPrefs.contains("dialogpreciptxtpos")) {
            precipTextPos = appPrefs.getInt("dialogpreciptxtpos", 1);
        }

        if (appPrefs.contains("dialogPressure")) {
            pressureValue = appPrefs.getString("dialogPressure", "mbar");
        }

        if (appPrefs.contains("dialogpressuretxtpos")) {
            pressureTextPos = appPrefs.getInt("dialogpressuretxtpos", 3);
        }

        if (appPrefs.contains("prefPressureunit")) {
            pressureUnit = appPrefs.getInt("prefPressureunit", 4);
        }


        // Zeroed so the first fetch after creation shows the loading dialog unless a saved
        // loadingFirstT above 0 raises it in WeatherFetchTask.
        loadCounter = 0;
        loadingDialog = new ProgressDialog(this);
        // Set the alarm here.
        AlarmReceiver.setAlarm(this);

        // The app's default preference file, where the fetch chain caches raw JSON and the parsers
        // save derived values.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Runtime permission checks exist only from API 23; the else branch at the bottom skips
        // them because older versions grant permissions at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED)
                    &&
                    (ContextCompat.checkSelfPermission(this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED)) {


                // The GPS keys win over the Manage keys, and each set must be complete. The four
                // parses run in this order so parseLongTermWeather can read the DayTime flag that
                // parseCurrentCondition commits.
                if (defaultPrefs.contains("GetInfoFromLatLong") && defaultPrefs.contains("GetCurrentCondition") && defaultPrefs.contains("GetNext24HrWeather") && defaultPrefs.contains("GetLongTermAccuWeather")) {

                    if (defaultPrefs != null) {
                        locationInfoJson = defaultPrefs.getString("GetInfoFromLatLong", "");
                        currentConditionJson = defaultPrefs.getString("GetCurrentCondition", "");
                        longTermJson = defaultPrefs.getString("GetLongTermAccuWeather", "");
                        next24HrJson = defaultPrefs.getString("GetNext24HrWeather", "");

                        parseLocationInfo(locationInfoJson);
                        parseCurrentCondition(currentConditionJson);
                        parseLongTermWeather(longTermJson);
                        parseHourlyForecast(next24HrJson);
                    }
                } else if (defaultPrefs.contains("GetInfoFromLatLongManage") && defaultPrefs.contains("GetCurrentConditionManage") && defaultPrefs.contains("GetNext24HrWeatherManage") && defaultPrefs.contains("GetLongTermAccuWeatherManage")) {
                    if (defaultPrefs != null) {
                        locationInfoJson = defaultPrefs.getString("GetInfoFromLatLongManage", "");
                        currentConditionJson = defaultPrefs.getString("GetCurrentConditionManage", "");
                        longTermJson = defaultPrefs.getString("GetLongTermAccuWeatherManage", "");
                        next24HrJson = defaultPrefs.getString("GetNext24HrWeatherManage", "");

                        parseLocationInfo(locationInfoJson);
                        parseCurrentCondition(currentConditionJson);
                        parseLongTermWeather(longTermJson);
                        parseHourlyForecast(next24HrJson);
                    }
                } else {
                    // No complete cache: refreshWeather checks Play services and the network, then
                    // either asks for a location or fetches for the stored coordinates.
                    refreshWeather();
                }
            } else {
                // The system asks for a rationale after the user has denied once without choosing
                // not to be asked again; this dialog's Grant button uses permissionListener.
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[0]))
                        ||
                        (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[1]))) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle("Need Location Permissions");
                    builder.setMessage("This app needs Location permissions.");

                    builder.setPositiveButton("Grant", permissionListener());


                    builder.setNegativeButton("Cancel", permissionCancelListener());
                    builder.show();
                } else if (permissionPrefs.getBoolean(locationPermissions[0], false)) {

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle("Need Location Permissions");
                    builder.setMessage("This app needs Location permissions");
                    builder.setPositiveButton("Grant", new LocationGrantClickListener(this));
                    builder.setNegativeButton("Cancel", grantCancelListener());
                    builder.show();
                } else {
                    // First launch without permission: asks the system for both permissions at
                    // once with code 100, answered in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, locationPermissions, 100);
                }
                // Written after any of the three branches, so only the first launch without
                // permission reaches the direct request; later launches without a rationale get
                // the custom dialog.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(locationPermissions[0], true);
                editor.commit();
            }
        } else {
            // Below API 23 the same cache order applies with no permission check.
            if (defaultPrefs.contains("GetInfoFromLatLong") && defaultPrefs.contains("GetCurrentCondition") && defaultPrefs.contains("GetNext24HrWeather") && defaultPrefs.contains("GetLongTermAccuWeather")) {

                if (defaultPrefs != null) {
                    locationInfoJson = defaultPrefs.getString("GetInfoFromLatLong", "");
                    currentConditionJson = defaultPrefs.getString("GetCurrentCondition", "");
                    longTermJson = defaultPrefs.getString("GetLongTermAccuWeather", "");
                    next24HrJson = defaultPrefs.getString("GetNext24HrWeather", "");

                    parseLocationInfo(locationInfoJson);
                    parseCurrentCondition(currentConditionJson);
                    parseLongTermWeather(longTermJson);
                    parseHourlyForecast(next24HrJson);
                }
            } else if (defaultPrefs.contains("GetInfoFromLatLongManage") && defaultPrefs.contains("GetCurrentConditionManage") && defaultPrefs.contains("GetNext24HrWeatherManage") && defaultPrefs.contains("GetLongTermAccuWeatherManage")) {
                if (defaultPrefs != null) {
                    locationInfoJson = defaultPrefs.getString("GetInfoFromLatLongManage", "");
                    currentConditionJson = defaultPrefs.getString("GetCurrentConditionManage", "");
                    longTermJson = defaultPrefs.getString("GetLongTermAccuWeatherManage", "");
                    next24HrJson = defaultPrefs.getString("GetNext24HrWeatherManage", "");

                    parseLocationInfo(locationInfoJson);
                    parseCurrentCondition(currentConditionJson);
                    parseLongTermWeather(longTermJson);
                    parseHourlyForecast(next24HrJson);
                }
            } else {
                refreshWeather();
            }
        }
        // check if service is already running and start BackgroundService if not
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean running = false;
        // Scans running services by class name; from API 26 getRunningServices returns only the
        // app's own services, which is all this check needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundServices.class.getName().equals(service.service.getClassName())) {
                running = true;
            }
        }
        if (!running) startBackgroundService();
        // Listens for action Background_Service in the default category; onDestroy unregisters the
        // receiver, so each onCreate pairs with one onDestroy.
        IntentFilter intentFilter = new IntentFilter("Background_Service");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        weatherReceiver = new WeatherReceiver();
        registerReceiver(weatherReceiver, intentFilter);


        // Copies the coordinates dataStore holds now; onLocationChanged copies them again on each
        // new location update.
        latitude = dataStore.getLatitude();
        longitude = dataStore.getLongitude();

        // A positive imagelist value is used as a drawable resource id; 0, the default when the
        // key is absent, gives eveningbackground.
        int imageId = defaultPrefs.getInt("imagelist", 0);
        if (imageId > 0) {
            rootLayout.setBackgroundResource(imageId);
        } else {
            rootLayout.setBackgroundResource(R.drawable.eveningbackground);
        }

        // All drawer rows are looked up in header view 0 of the NavigationView, not in the
        // activity layout.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        drawerLayout = findViewById(R.id.drawer_layout);
        navHome = header.findViewById(R.id.navLinearHome);
        navRefresh = header.findViewById(R.id.navLinearRefresh);
        navManageLocation = header.findViewById(R.id.navmanageLinearLoc);
        LinearLayout navAbout = header.findViewById(R.id.navLinearAbout);
        navShare = header.findViewById(R.id.navLinearShare);
        navFeedback = header.findViewById(R.id.navLinearFeedback);
        navPro = header.findViewById(R.id.navLinearPro);
        navRate = header.findViewById(R.id.navLinearRate);
        navReportProblem = header.findViewById(R.id.navLinearReportProblem);
        navChangeBackground = header.findViewById(R.id.navChangeBackground);
        navWeatherRadar = header.findViewById(R.id.navWeatherRadar);
        navTempToggle = header.findViewById(R.id.navLinearTemp);
        navBackgroundSwitch = header.findViewById(R.id.navBackground);
        navWidgets = header.findViewById(R.id.navWeatherwidgets);
        Switch unitSwitch = header.findViewById(R.id.navStatusBar);
        navUnitSettings = header.findViewById(R.id.navUnitsettings);


        // The toggle puts the drawer icon in the toolbar; syncState matches the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Set before registerListeners adds UnitSwitchListener, so restoring the saved state does
        // not fire that listener.
        navTempToggle.setChecked(celsius);
        registerListeners();
    }

    /**
     * Starts the clock and registers the listeners of pull to refresh, the my-location button and
     * the drawer. MainActivityForManageLocation registers its own instead.
     */
    protected void registerListeners() {
        // Each call starts another ClockThread; onCreate calls this once per activity instance.
        new ClockThread(MainActivity.this).start();
        swipeRefresh.setOnRefreshListener(new RefreshListener(MainActivity.this));
        myLocationIcon.setOnClickListener(new MyLocationClickListener(MainActivity.this));
        navHome.setOnClickListener(new RestartHomeClickListener(MainActivity.this));
        navRefresh.setOnClickListener(new RefreshClearListener(MainActivity.this));
        navManageLocation.setOnClickListener(new ManageLocationDrawerClickListener(MainActivity.this));
        navTempToggle.setOnCheckedChangeListener(new UnitSwitchListener(MainActivity.this));
        navShare.setOnClickListener(new MainShareClickListener(MainActivity.this));
        navWeatherRadar.setOnClickListener(new RadarDelayClickListener(MainActivity.this));
        navUnitSettings.setOnClickListener(new MainUnitSettingsClickListener(MainActivity.this));
        navRate.setOnClickListener(new MainRateClickListener(MainActivity.this));
        navPro.setOnClickListener(new MainProClickListener(MainActivity.this));
        navFeedback.setOnClickListener(new MainEmailClickListener(MainActivity.this));
        navReportProblem.setOnClickListener(new MainEmailDeveloperClickListener(MainActivity.this));
        navBackgroundSwitch.setOnCheckedChangeListener(new MainBackgroundToggleListener(MainActivity.this));
        navChangeBackground.setOnClickListener(new MainChangeBackgroundClickListener(MainActivity.this));
        navWidgets.setOnClickListener(new MainActivityWidgetClickListener(MainActivity.this));
    }



    // Handle the back button click
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does not close the activity by itself: the
        // exit dialog's Yes goes to exitListener and No just dismisses. Other keys fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // A fresh interstitial is requested on each back press. ShowInterstitialListener
            // handles its load result.
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(adRequest);

            mInterstitialAd.setAdListener(new ShowInterstitialListener(this));

            new AlertDialog.Builder(this,R.style.mAlertDialog)
                    .setIcon(R.drawable.appicon)
                    .setTitle("Exit")
                    .setMessage("Do you want exit from application.")
                    .setPositiveButton("Yes",exitListener())
                    .setNegativeButton("No",null)
                    .show();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();

    }



    /**
     * Each location update closes the location dialog, logs the reading and, for non-zero
     * coordinates, stores them in dataStore and starts the fetch chain. Updates stay registered
     * until onDestroy, so each later update that passes the 60000 ms and 1000 m hints from
     * requestLocation starts another chain.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("LocationDemo", "Firing onLocationChanged..............................................");
        mCurrentLocation = location;
        locationDialog.dismiss();
        // dataStore is cleared before the new coordinates go in, even when the check below rejects
        // them.
        dataStore.clear();
        double currentLatitude = mCurrentLocation.getLatitude();
        double currentLongitude = mCurrentLocation.getLongitude();
        long currentTimeStamp= mCurrentLocation.getTime();
        // Formats the reading's time in the device zone for the log line only.
        DateFormat sdf = new SimpleDateFormat("dd:MM:yy HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeStamp);
        String timestamp = sdf.format(calendar.getTime());
        String locationInfo = "Latitude: " + currentLatitude + "\n" + "Longitude: " + currentLongitude + "\n" + "Timestamp: " + timestamp;
        Log.i("LocationDemo", "current Location........." + locationInfo);

        // A reading with latitude exactly 0 or longitude exactly 0 does not start a fetch, so
        // points on the equator or the prime meridian are treated like an empty reading.
        if (mCurrentLocation.getLatitude() != 0.0 && mCurrentLocation.getLongitude() != 0.0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor defaultEdit = prefs.edit();
            // Removes the saved load count and getWeatherDataMoreThan2Days; WeatherFetchTask then
            // reads a count of 0, and whether it shows its dialog rests on loadCounter, which is
            // left as it is here.
            defaultEdit.remove("loadingFirstT");
            defaultEdit.remove("getWeatherDataMoreThan2Days");
            defaultEdit.apply();
            firstLoadCount = 0;

            dataStore.setLatitude(String.valueOf(mCurrentLocation.getLatitude()));
            dataStore.setLongitude(String.valueOf(mCurrentLocation.getLongitude()));
            latitude = dataStore.getLatitude();
            longitude = dataStore.getLongitude();

            // Coordinates are passed as Strings, the type WeatherFetchTask.doInBackground casts
            // its arguments to.
            new WeatherFetchTask().execute(String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude()));

        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Only request code 100 from onCreate is handled: all granted starts refreshWeather, a denial
     * that still allows a rationale shows a retry dialog, and a final denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // When request is cancelled, the results array are empty
                boolean allPermissionsGranted = grantResults.length > 0;
                // One denied entry is enough to treat the whole request as refused.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if (allPermissionsGranted) {

                    refreshWeather();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[0])
                        ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermissions[1])) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle("Need Location Permissions");
                    builder.setMessage("This app needs Location permissions.");

                    builder.setPositiveButton("Grant", permissionRetryListener());


                    builder.setNegativeButton("Cancel", permissionRetryCancelListener());
                    builder.show();


                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        if (permissionRequested) {
            ContextCompat.checkSelfPermission(this, locationPermissions[0]);

        }

    }

    /**
     * Saves the last location as a Parcelable under last_known_location; mCurrentLocation is null
     * until the first location update, and a null value is stored as null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("last_known_location", mCurrentLocation);
    }



    /**
     * Runs after onCreate on every start and on each return to the screen, so a complete cache is
     * rendered here even when onCreate just did it. Only without a complete cache does it look for
     * a location or fetch.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Any loading dialog still showing is closed before deciding what to load.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Only the GPS-based keys (in MainActivityForManageLocation its "...Manage" keys) are
        // checked here. A complete cache is re-rendered without any network call.
        if (prefs.contains(cacheKey("GetInfoFromLatLong")) && prefs.contains(cacheKey("GetCurrentCondition")) && prefs.contains(cacheKey("GetNext24HrWeather")) && prefs.contains(cacheKey("GetLongTermAccuWeather"))) {

            locationInfoJson = prefs.getString(cacheKey("GetInfoFromLatLong"), "");
            currentConditionJson = prefs.getString(cacheKey("GetCurrentCondition"), "");
            longTermJson = prefs.getString(cacheKey("GetLongTermAccuWeather"), "");
            next24HrJson = prefs.getString(cacheKey("GetNext24HrWeather"), "");

            parseLocationInfo(locationInfoJson);
            parseCurrentCondition(currentConditionJson);
            parseLongTermWeather(longTermJson);
            parseHourlyForecast(next24HrJson);
        } else {


            // 0 means Google Play services are available
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.this);
            if (status != 0) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, MainActivity.this, 0);
                errorDialog.show();
            }


            // Removing loadingFirstT and zeroing both counters makes WeatherFetchTask show its
            // loading dialog for this fetch.
            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor defaultEdit = prefs1.edit();
            defaultEdit.remove("loadingFirstT");
            defaultEdit.commit();
            firstLoadCount = 0;

            loadCounter = 0;

            // A coordinate that is empty or exactly "0" counts as unknown and triggers
            // requestLocation; any other stored pair is fetched directly.
            if (dataStore.getLatitude().isEmpty() || dataStore.getLongitude().isEmpty() || dataStore.getLatitude().equalsIgnoreCase("0") || dataStore.getLongitude().equalsIgnoreCase("0")) {

                requestLocation();

            } else {

                new WeatherFetchTask().execute(dataStore.getLatitude(), dataStore.getLongitude());
            }

        }
    }




    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed screen takes no more fixes or service broadcasts.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (weatherReceiver != null) {
            unregisterReceiver(weatherReceiver);
        }
    }

    // Stop the background service
    public void stopService(View v) {

        // Passes an Intent, so this resolves to Context.stopService, not to this View overload,
        // and stops BackgroundServices.
        stopService(new Intent(this, BackgroundServices.class));

    }

    // Start the background service
    public void startBackgroundService() {
        // From API 26, a service started while the app may be in the background needs
        // startForegroundService; earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, new Intent(this, BackgroundServices.class));
        } else {
            startService(new Intent(this, BackgroundServices.class));
        }
    }


    /**
     * First link of the fetch chain: turns latitude and longitude strings into a location key
     * through ApiConfig.locationUrl, caches the raw reply under cacheKey("GetInfoFromLatLong")
     * and, when a positive key comes back, stores it in dataStore and starts CurrentConditionTask.
     * It is a raw AsyncTask, so arguments and result are Objects cast to String.
     */
    public class WeatherFetchTask extends AsyncTask {
        /**
         * Default preferences are captured when the task object is created on the UI thread,
         * before execute.
         */
        public SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute cannot stop the task, so without a network the toast appears and
            // doInBackground still runs, fails and returns null.
            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            } else {


                // Example: after one completed load, loadingFirstT is 1, so loadCounter becomes 1
                // and no dialog appears; after refreshWeather removed the key and zeroed
                // loadCounter, both are 0 and the dialog shows.
                firstLoadCount = prefs.getInt("loadingFirstT", 0);
                if (firstLoadCount > 0) {
                    loadCounter = firstLoadCount;
                }
                // isFinishing keeps the dialog from being shown over an activity that is closing.
                if (loadCounter == 0 && !isFinishing()) {
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.setCancelable(true);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Runs off the UI thread; the query is "lat,lon" appended to ApiConfig.locationUrl,
            // for example "10.5,20.25".
            String lat = (String) objects[0];
            String lon = (String) objects[1];
            String jsonResponse = null;
            try {
                String url = ApiConfig.locationUrl + lat + "," + lon;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                jsonResponse = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                e.getStackTrace();
            }
            // Null here means the request or the read failed; onPostExecute treats that like a
            // reply without a key.
            return jsonResponse;
        }

        @Override
        public void onPostExecute(Object o) {
            String res = (String) o;
            SharedPreferences.Editor defaultEdit = prefs.edit();
            int keyInt = 0;
            // The raw reply is cached before parsing. A null reply passed to putString removes the
            // key instead, which makes the next onResume miss the cache and fetch again.
            defaultEdit.putString(cacheKey("GetInfoFromLatLong"), res);
            defaultEdit.apply();

            try {
                // A null or non-JSON reply throws here and leaves keyInt 0; a Details.Key that is
                // not a whole number is caught by the inner handler with the same result.
                JSONObject jobj = new JSONObject(res);
                if (jobj.has("Details")) {
                    JSONObject details = jobj.getJSONObject("Details");
                    try {
                        keyInt = Integer.parseInt(details.getString("Key"));
                    } catch (Exception ex) {
                        System.out.print(ex.getMessage());
                    }

                }

            } catch (Exception e) {
                e.getStackTrace();
            }

            // Only a positive key continues the chain; 0 from a failed lookup ends it in the else
            // branch.
            if (keyInt > 0) {

                dataStore.setLocationKey(String.valueOf((keyInt)));
                new CurrentConditionTask().execute(String.valueOf((keyInt)));

            } else {
                // The chain ends here, so the loading dialog closes and pull to refresh works again.
                loadingDialog.dismiss();
                fetchingWeather = false;
            }
        }
    }

    /**
     * Second link: fetches current conditions for the location key it is given, caches the reply
     * under cacheKey("GetCurrentCondition") and starts HourlyForecastTask whether or not the
     * request worked; it parses nothing itself.
     */
    class CurrentConditionTask extends AsyncTask {

        public CurrentConditionTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // As in WeatherFetchTask, the toast only warns; the request still runs and returns
            // null.
            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String locationKey = (String) objects[0];
            String jsonResponse = null;
            try {
                // The key is the first task argument, the String WeatherFetchTask passed in.
                String url = ApiConfig.currentUrl + locationKey + "?apikey=YOUR_API_KEY&language=en&details=true";
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                jsonResponse = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                e.getStackTrace();
            }
            return jsonResponse;
        }

        @Override
        public void onPostExecute(Object o) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            SharedPreferences.Editor defaultEdit = prefs.edit();
            String res = (String) o;
            // A failed request caches null, which removes this key; DailyForecastTask then reads
            // "" and skips that parse.
            defaultEdit.putString(cacheKey("GetCurrentCondition"), res);
            defaultEdit.apply();
            // Hourly and daily requests read the location key from dataStore, not from task
            // arguments, so setLocationKey in WeatherFetchTask must run before this chain starts.
            new HourlyForecastTask().execute(new String[0]);
        }
    }



    /**
     * Third link: fetches 24 hourly entries for dataStore's location key, caches them under
     * cacheKey("GetNext24HrWeather") and starts DailyForecastTask whatever the result.
     */
    class HourlyForecastTask extends AsyncTask {

        public HourlyForecastTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String jsonResponse = null;
            try {
                // The 24-hour and 10-day requests ask for metric values. The parsers treat raw
                // temperatures as Celsius and pass them through UnitConverter for Fahrenheit.
                String url = ApiConfig.forecastUrl + "hourly/24hour/" + dataStore.getLocationKey() + "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";
                // log the request without its query string
                Log.e("url", url.substring(0, url.indexOf('?')));
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                jsonResponse = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                e.getStackTrace();
            }
            return jsonResponse;
        }

        @Override
        public void onPostExecute(Object o) {
            String res = (String) o;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            SharedPreferences.Editor defaultEdit = prefs.edit();
            defaultEdit.putString(cacheKey("GetNext24HrWeather"), res);
            defaultEdit.apply();
            new DailyForecastTask(MainActivity.this).execute(new String[0]);
        }
    }

    /**
     * Last link: fetches the ten-day forecast, then renders everything in a set order: location,
     * current conditions and hours from their cached strings when non-empty, then the daily
     * forecast from its own reply, which is cached only after it is parsed.
     */
    class DailyForecastTask extends AsyncTask {

        public DailyForecastTask(MainActivity context) {
            new WeakReference<>(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable(MainActivity.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String jsonResponse = null;
            try {
                // Ten days are requested; parseLongTermWeather uses the first eight.
                String url = ApiConfig.forecastUrl + "daily/10day/" + dataStore.getLocationKey() + "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                jsonResponse = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                e.getStackTrace();
            }
            return jsonResponse;
        }

        @Override
        public void onPostExecute(Object o) {
            String res = (String) o;


            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            SharedPreferences.Editor defaultEdit = prefs.edit();
            // Each cached response is read back from preferences rather than passed along the
            // chain; an empty string, the default for a removed key, skips that parse.
            String locationJson = prefs.getString(cacheKey("GetInfoFromLatLong"),"");
            if (!locationJson.isEmpty()){
                parseLocationInfo(locationJson);
            }

            String currentConditionJson = prefs.getString(cacheKey("GetCurrentCondition"),"");
            if (!currentConditionJson.isEmpty()){
                // Current conditions are parsed before the daily forecast so the DayTime flag they
                // save is in place when parseLongTermWeather chooses the day or night rain chance.
                parseCurrentCondition(currentConditionJson);
            }
            String next24Hr = prefs.getString(cacheKey("GetNext24HrWeather"),"");
            if (!next24Hr.isEmpty()){
                parseHourlyForecast(next24Hr);
            }
            // Parsed even when res is null; the parser's catch then leaves the daily views as they
            // were.
            parseLongTermWeather(res);
            // Cached after parsing; a null reply removes the key, so the next onResume misses the
            // cache and fetches again.
            defaultEdit.putString(cacheKey("GetLongTermAccuWeather"), res);
            defaultEdit.apply();
            loadingDialog.dismiss();
            // Here loadingDialog is dismissed and fetchingWeather is cleared at the end of the
            // chain; WeatherFetchTask does both when the lookup gives no key.
            fetchingWeather = false;

        }
    }

    // A inner class for broadcast receiver
    public class WeatherReceiver extends BroadcastReceiver {

        /**
         * Renders the four responses carried as extras only when all are present and non-empty; a
         * missing extra is null, isEmpty then throws, and the catch drops the whole broadcast.
         * Current conditions are parsed before the daily forecast for the DayTime flag, and none
         * of the four is written under the fetch chain's cache keys.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String info = intent.getStringExtra("GetInfoFromLatLongIntent");
                String condition = intent.getStringExtra("GetCurrentConditionIntent");
                String hourly = intent.getStringExtra("GetNext24HrWeatherIntent");
                String daily = intent.getStringExtra("GetLongTermAccuWeatherIntent");

                if (!info.isEmpty() && !condition.isEmpty() && !hourly.isEmpty() && !daily.isEmpty()) {

                    parseLocationInfo(info);
                    parseCurrentCondition(condition);
                    parseLongTermWeather(daily);
                    parseHourlyForecast(hourly);
                }
            } catch (Exception ex) {
                System.out.print(ex.getMessage());
            }
        }
    }


    /**
     * Plots one point per hourly map, x the list index and y the Temp_Value parsed as a float, as
     * a smoothed filled line with value labels. If the chart already has a data set only its
     * values are replaced and the chart redrawn; otherwise the set is styled and attached. The
     * axes are hidden and 0.2 of space is kept at each end of the x range.
     */
    public final void setupLineChart(LineChart chart, ArrayList<HashMap<String, String>> arrayList) {

        // disable description text
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(150);


        XAxis x = chart.getXAxis();
        x.setEnabled(false);

        YAxis y = chart.getAxisLeft();
        y.setEnabled(false);

        YAxis yLabels = chart.getAxisRight();
        yLabels.setEnabled(false);

        ArrayList<Entry> value = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            // Float.valueOf throws on a missing or non-numeric Temp_Value; called from
            // parseHourlyForecast, that lands in its catch.
            Float temp = Float.valueOf(arrayList.get(i).get("Temp_Value"));
            Log.d("PressureKpa", temp.toString());
            value.add(new Entry(i, temp));
            Log.i("Val", String.valueOf(temp));

        }


        // Reusing the existing set keeps its colours, fill and formatters; only the entries
        // change.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(value);
            x.setSpaceMin(0.2f);
            x.setSpaceMax(0.2f);
            chart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(value, "DataSet 1");
            // CUBIC_BEZIER with intensity 0.1 bends the line only slightly between hourly points.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.1f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setDrawValues(true);

            set1.setLineWidth(3);
            set1.setCircleRadius(4);
            set1.setCircleColor(Color.WHITE);
            set1.setValueTextColor(Color.WHITE);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.YELLOW);
            set1.setFillColor(Color.WHITE);
            // Fill alpha 150 of 255 keeps the white area under the line partly see-through.
            set1.setFillAlpha(150);

            set1.setDrawHorizontalHighlightIndicator(false);

            set1.setValueFormatter(temperatureFormatter(1));
            // The fill formatter gives the y level the filled area reaches down to, built for this
            // chart.
            set1.setFillFormatter(chartMinProvider(chart));
            // create a data object with the datasets
            LineData data = new LineData(set1);
            data.setValueTextSize(14f);
            data.setValueTextColor(Color.WHITE);

            data.setDrawValues(true);
            x.setSpaceMin(0.2f);
            x.setSpaceMax(0.2f);
            chart.getLegend().setEnabled(false);


            // set data
            chart.setData(data);
        }
    }


    /**
     * These static helpers each read or write one field of, or call one parser on, the activity
     * passed in; the setters return the value they stored.
     */
    public static String getLatitude(MainActivity mainActivity) {
        return mainActivity.latitude;
    }

    public static void showUnitSettings(MainActivity mainActivity, View view) {
        mainActivity.showUnitSettingsDialog(view);
    }

    public static void applyLocationInfo(MainActivity mainActivity, String locationInfoJson) {
        mainActivity.parseLocationInfo(locationInfoJson);
    }

    /**
     * Sets the flag that onPostResume reads.
     */
    public static boolean setPermissionRequested(MainActivity mainActivity, boolean permissionRequested) {
        mainActivity.permissionRequested = permissionRequested;
        return permissionRequested;
    }

    public static void applyCurrentCondition(MainActivity mainActivity, String currentConditionJson) {
        mainActivity.parseCurrentCondition(currentConditionJson);
    }

    public static String getLongitude(MainActivity mainActivity) {
        return mainActivity.longitude;
    }

    public static void applyLongTermWeather(MainActivity mainActivity, String longTermJson) {
        mainActivity.parseLongTermWeather(longTermJson);
    }

    public static SwipeRefreshLayout getSwipeRefresh(MainActivity mainActivity) {
        return mainActivity.swipeRefresh;
    }

    public static void applyHourlyForecast(MainActivity mainActivity, String next24HrJson) {
        mainActivity.parseHourlyForecast(next24HrJson);
    }

    public static String getLocationInfo(MainActivity mainActivity) {
        return mainActivity.locationInfoJson;
    }

    public static String setLocationInfo(MainActivity mainActivity, String locationInfoJson) {
        mainActivity.locationInfoJson = locationInfoJson;
        return locationInfoJson;
    }

    public static String getCurrentCondition(MainActivity mainActivity) {
        return mainActivity.currentConditionJson;
    }

    public static String setCurrentCondition(MainActivity mainActivity, String currentConditionJson) {
        mainActivity.currentConditionJson = currentConditionJson;
        return currentConditionJson;
    }

    public static String getLongTermWeather(MainActivity mainActivity) {
        return mainActivity.longTermJson;
    }

    public static String setLongTermWeather(MainActivity mainActivity, String longTermJson) {
        mainActivity.longTermJson = longTermJson;
        return longTermJson;
    }

    public static String getNext24Hr(MainActivity mainActivity) {
        return mainActivity.next24HrJson;
    }

    public static String setNext24Hr(MainActivity mainActivity, String next24HrJson) {
        mainActivity.next24HrJson = next24HrJson;
        return next24HrJson;
    }

    // The hooks below give the cache key and the listeners this screen uses.
    // MainActivityForManageLocation, the same screen for a place picked in ManageLocation,
    // overrides them with its "...Manage" keys and its own listeners.

    protected String cacheKey(String key) {
        // Keys are used unchanged here, so the chain and onResume read and write the plain GPS
        // keys that onCreate checks first.
        return key;
    }

    /**
     * Each unit listener receives the activity and the appPrefs editor opened by the dialog method
     * that shows it.
     */
    protected DialogInterface.OnClickListener windUnitListener(SharedPreferences.Editor editor) {
        return new WindUnitDialogListener(MainActivity.this, editor);
    }

    protected DialogInterface.OnClickListener pressureUnitListener(SharedPreferences.Editor editor) {
        return new PressureUnitClickListener(MainActivity.this, editor);
    }

    protected DialogInterface.OnClickListener precipUnitListener(SharedPreferences.Editor editor) {
        return new PrecipUnitClickListener(MainActivity.this, editor);
    }

    /**
     * The first two permission hooks serve the rationale dialog in onCreate; the retry pair below
     * serves the dialog in onRequestPermissionsResult.
     */
    protected DialogInterface.OnClickListener permissionListener() {
        return new MainPermissionDialogListener(this);
    }

    protected DialogInterface.OnClickListener permissionCancelListener() {
        return new CancelDialogClickListener(this);
    }

    protected DialogInterface.OnClickListener grantCancelListener() {
        return new DismissDialogListener(this);
    }

    protected DialogInterface.OnClickListener permissionRetryListener() {
        return new LocationPermissionDialogListener(this);
    }

    protected DialogInterface.OnClickListener permissionRetryCancelListener() {
        return new CancelMainDialogListener(this);
    }

    /**
     * Used by requestLocation's dialog when neither the network nor the GPS provider is enabled.
     */
    protected DialogInterface.OnClickListener locationSettingsListener() {
        return new LocationSettingsOpenListener(MainActivity.this);
    }

    protected DialogInterface.OnClickListener locationSettingsCancelListener() {
        return new DismissMainDialogListener(MainActivity.this);
    }

    /**
     * OK button of refreshWeather's no-connection dialog.
     */
    protected DialogInterface.OnClickListener wirelessSettingsListener() {
        return new WirelessSettingsListener(MainActivity.this);
    }

    /**
     * Yes button of the exit dialog in onKeyDown.
     */
    protected DialogInterface.OnClickListener exitListener() {
        return new FinishMainActivityListener(this);
    }

    /**
     * Value formatter n of the charts: 1 for the hourly line, 2 and 3 for the daily bars when
     * their sets are reused, 4 and 5 when they are new.
     */
    protected IValueFormatter temperatureFormatter(int n) {
        // Any value other than 1 to 4 falls to the default, the new-set min formatter, so 5 and
        // unknown numbers behave alike.
        switch (n) {
            case 1:
                return new MainHourlyTemperatureFormatter(MainActivity.this);
            case 2:
                return new MainReusedDailyMaxFormatter(MainActivity.this);
            case 3:
                return new MainReusedDailyMinFormatter(MainActivity.this);
            case 4:
                return new MainNewDailyMaxFormatter(MainActivity.this);
            default:
                return new MainNewDailyMinFormatter(MainActivity.this);
        }
    }

    protected IFillFormatter chartMinProvider(LineChart chart) {
        return new MainChartMinProvider(MainActivity.this, chart);
    }


    /**
     * Reads the system location mode; 0, which equals Settings.Secure.LOCATION_MODE_OFF, is also
     * returned when the setting cannot be found.
     */
    public int getLocationMode(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Builds the unit settings dialog, shows the saved wind, precipitation and pressure units, and
     * sets the two toggles from celsius and use24Hour before registerUnitSettingsListeners
     * attaches listeners, so restoring them fires nothing. Touches outside do not close it; Done
     * does.
     */
    public final void showUnitSettingsDialog(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.unit_setting_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window is sized after setContentView so the layout spans the screen width and wraps
        // its height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        tempToggle = dialog.findViewById(R.id.navLinearTempUnit);
        timeToggle = dialog.findViewById(R.id.navLinearTime);

        Button doneBtn = dialog.findViewById(R.id.btnDone);

        pressureOption = dialog.findViewById(R.id.dialogPressure);
        windSpeedOption = dialog.findViewById(R.id.dialogWindspeed);
        precipOption = dialog.findViewById(R.id.dialogPrecipitation);

        windSpeedText = dialog.findViewById(R.id.windspeedtxt);
        precipitateText = dialog.findViewById(R.id.precipitatetxt);
        pressureDialogText = dialog.findViewById(R.id.pressuretxt);

        // A saved position is both shown and copied to windIndex; with none, km/h is shown and
        // windIndex keeps its previous value. Example: windTextPos 2 shows "m/s".
        if (windTextPos > -1) {
            windIndex = windTextPos;
            windSpeedText.setText(windSpeedUnits[windTextPos]);
        } else {
            windSpeedText.setText("km/h");
        }

        // precipTextPos 0 shows "in" and 1 shows "mm"; those are the only positions precipUnits
        // holds.
        if (precipTextPos > -1) {
            precipIndex = precipTextPos;
            precipitateText.setText(precipUnits[precipTextPos]);
        } else {
            precipitateText.setText("mm");
        }

        // pressureTextPos 0 to 4 picks mmHg, inHg, hpa, mbar or kPa; position 3 shows mbar, the
        // same text as the default.
        if (pressureTextPos > -1) {
            pressureIndex = pressureTextPos;
            pressureDialogText.setText(pressureUnits[pressureTextPos]);
        } else {
            pressureDialogText.setText("mbar");
        }


        tempToggle.setChecked(celsius);
        timeToggle.setChecked(use24Hour);
        registerUnitSettingsListeners(dialog, doneBtn);
        dialog.show();

    }

    /**
     * Registers the listeners of the unit settings dialog's toggles, unit rows and Done button.
     * MainActivityForManageLocation registers its own instead.
     */
    protected void registerUnitSettingsListeners(Dialog dialog, Button doneBtn) {
        tempToggle.setOnCheckedChangeListener(new MainActivityTempUnitListener(MainActivity.this));
        timeToggle.setOnCheckedChangeListener(new MainActivityTimeFormatListener(MainActivity.this));
        windSpeedOption.setOnClickListener(new WindspeedClickListener(MainActivity.this));
        pressureOption.setOnClickListener(new PressureClickListener(MainActivity.this));
        precipOption.setOnClickListener(new PrecipitationClickListener(MainActivity.this));
        // Done closes the dialog through DialogDismissListener, which receives the dialog itself.
        doneBtn.setOnClickListener(new DialogDismissListener(MainActivity.this,dialog));
    }

    /**
     * Reads the first object of a current-conditions array and fills the present-weather views:
     * temperature and real feel by tempUnit, wind chill by celsius, and wind, precipitation and
     * pressure by the saved unit codes. It saves DayTime, wicon and Temp in default preferences
     * and whole-number readings in appPrefs, committing both editors only at the end, so an
     * exception part way through saves none of them. An empty array changes nothing.
     */
    public void parseCurrentCondition(String res) {
        // defaultPrefs here is a local that shadows the field and is what UnitConverter receives.
        SharedPreferences.Editor defaultEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        SharedPreferences.Editor appEdit = appPrefs.edit();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);


        try {
            JSONArray jarray = new JSONArray(res);
            if (jarray.length() > 0) {
                JSONObject jobj = jarray.getJSONObject(0);
                String localObservationDate = jobj.getString("LocalObservationDateTime");
                String epoch = jobj.getString("EpochTime");
                String weatherText = jobj.getString("WeatherText");
                String weatherIcon = jobj.getString("WeatherIcon");
                String imgLink = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + weatherIcon + "-s.png";
                String cloudCover = jobj.getString("CloudCover");
                defaultEdit.putString("wicon", weatherIcon);

                JSONObject Precip1hr = jobj.getJSONObject("Precip1hr");
                JSONObject MetricPrecip1hr = Precip1hr.getJSONObject("Metric");
                // The metric hourly amount is cut toward zero, not rounded: 2.7 becomes "2", and
                // that string is both saved as dialogPrecip and shown.
                String Value = String.valueOf((int) Float.parseFloat(MetricPrecip1hr.getString("Value")));
                appEdit.putString("dialogPrecip", Value);
                String Unit = MetricPrecip1hr.getString("Unit");
                String precipitation = "Precipitation: " + Value + " " + Unit;

                JSONObject ImperialPrecip1hr = Precip1hr.getJSONObject("Imperial");
                String imperialPrecipitation = String.valueOf((int) UnitConverter.precipitationValue(Float.parseFloat(ImperialPrecip1hr.getString("Value")), defaultPrefs));
                String Unit1 = ImperialPrecip1hr.getString("Unit");

                String day = jobj.getString("IsDayTime");
                defaultEdit.putString("DayTime", day);
                JSONObject WindChillTemperature = jobj.getJSONObject("WindChillTemperature");
                JSONObject MetricWChill = WindChillTemperature.getJSONObject("Metric");
                String WChillVal = String.valueOf((int) UnitConverter.temperatureValue(Float.parseFloat(MetricWChill.getString("Value")), defaultPrefs));
                String WChillUnit = MetricWChill.getString("Unit");
                JSONObject ImperialWChill = WindChillTemperature.getJSONObject("Imperial");
                String WChillVal1 = String.valueOf((int) Float.parseFloat(ImperialWChill.getString("Value")));
                String WChillUnit1 = ImperialWChill.getString("Unit");


                JSONObject DewPoint = jobj.getJSONObject("DewPoint");
                JSONObject MetricDew = DewPoint.getJSONObject("Metric");
                String DewVal = String.valueOf((int) Float.parseFloat(MetricDew.getString("Value")));
                String DewUnit = MetricDew.getString("Unit");
                JSONObject ImperialDew = DewPoint.getJSONObject("Imperial");
                String DewVal1 = String.valueOf((int) Float.parseFloat(ImperialDew.getString("Value")));
                String DewUnit1 = ImperialDew.getString("Unit");

                JSONObject Temperature = jobj.getJSONObject("Temperature");
                JSONObject MetricTemp = Temperature.getJSONObject("Metric");
                float tempValue = Float.parseFloat(MetricTemp.getString("Value"));
                // Metric temperature is stored as given. Fahrenheit is computed only for display,
                // through UnitConverter.celsiusToFahrenheit.
                appEdit.putFloat("mainTemp", tempValue);
                float wChillVal = Float.parseFloat(MetricWChill.getString("Value"));

                cloudCoverText.setText("Cloud cover: " + cloudCover + "%");
                // Wind chill follows the celsius flag. Example: a metric wind chill of -3.7 shows
                // -3 in Celsius, since the cast cuts toward zero; in Fahrenheit UnitConverter gets
                // the unrounded value.
                if (!celsius) {
                    int temperature = UnitConverter.celsiusToFahrenheit(wChillVal);
                    windChillText.setText("Wind chill: " + temperature);
                } else {
                    windChillText.setText("Wind chill: " + (int) wChillVal);
                }
                // Dew point is always the metric value cut to a whole number, with no unit suffix.
                dewPointText.setText("Dew point: " + DewVal);
                humidityText.setText("Humidity: " + jobj.getString("RelativeHumidity") + "%");
                descriptionsText.setText("Weather: " + jobj.getString("WeatherText"));
                todayDescText.setText("Weather: " + jobj.getString("WeatherText"));


                JSONObject RealFeelTemperature = jobj.getJSONObject("RealFeelTemperature");
                JSONObject MetricReal = RealFeelTemperature.getJSONObject("Metric");
                String realTemVal = MetricReal.getString("Value");
                float realfeel = Float.parseFloat(realTemVal);
                appEdit.putFloat("txtRealfeel", realfeel);

                // Temp in default preferences holds the same metric value as mainTemp in appPrefs.
                defaultEdit.putFloat("Temp", tempValue);

                if (tempUnit.equals("\u00B0C")) {
                    temperatureText.setText("" + ((int) tempValue));
                    todayUnitText.setText("C");
                    realFeelText.setText("Real feel: " + (int) realfeel + "\u00B0");
                } else if (tempUnit.equalsIgnoreCase("\u00B0F")) {
                    String fahrenheit = String.valueOf(UnitConverter.celsiusToFahrenheit(tempValue));
                    temperatureText.setText("" + fahrenheit);
                    todayUnitText.setText("F");
                    int realF = UnitConverter.celsiusToFahrenheit(realfeel);
                    realFeelText.setText("Real feel: " + realF + "\u00B0");
                }


                String icon = jobj.getString("WeatherIcon");
                // The icon number is zero-padded to two digits, so 7 becomes "07" in the file
                // name; a non-numeric WeatherIcon throws here and skips the rest of the method,
                // including the commits.
                String iconUrl1 = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(jobj.getString("WeatherIcon"))) + "-s.png";
                Picasso.with(MainActivity.this).load(iconUrl1).into(todayImage);
                Picasso.with(MainActivity.this).load(iconUrl1).into(todayIcon);
                Log.d("MainImage", iconUrl1);
                // Joins the index number with its category text, for example "Uv Index: 5
                // (Moderate)".
                uvIndexText.setText("Uv Index: " + jobj.getString("UVIndex") + " (" + jobj.getString("UVIndexText") + ")");

                JSONObject Pressure = jobj.getJSONObject("Pressure");
                JSONObject MetricPressure = Pressure.getJSONObject("Metric");
                // The metric pressure is stored cut to an int, and the display below converts
                // this reading.
                appEdit.putString("dialogPressure",String.valueOf((int) Float.parseFloat(MetricPressure.getString("Value"))));
                // pressureValue must be set before the unit switch below, which converts it.
                String PressureVal = String.valueOf((int) Float.parseFloat(MetricPressure.getString("Value")));
                pressureValue = PressureVal;
                String PressureUnit = MetricPressure.getString("Unit");
                String pressureFinal = "Pressure: " + PressureVal + " " + PressureUnit;


                JSONObject Wind = jobj.getJSONObject("Wind");
                JSONObject Direction = Wind.getJSONObject("Direction");
                // The English compass text is appended after "direction-" in every wind line.
                String windDirec = Direction.getString("English");
                JSONObject Speed = Wind.getJSONObject("Speed");
                JSONObject MetricSpeed = Speed.getJSONObject("Metric");
                String SpeedVal = String.valueOf((int) Float.parseFloat(MetricSpeed.getString("Value")));
                String SpeedUnit = MetricSpeed.getString("Unit");
                JSONObject ImperialSpeed = Speed.getJSONObject("Imperial");
                String SpeedVal1 = String.valueOf((int) Float.parseFloat(ImperialSpeed.getString("Value")));
                String SpeedUnit1 = ImperialSpeed.getString("Unit");


                // windFinal uses the API's metric unit and is the text shown when windUnit is 0.
                String windFinal = "Wind: " + SpeedVal + " " + SpeedUnit + " direction-" + windDirec;

                // prefwindspeed and prefwindsdirec are what onCreate restores into windSpeedValue
                // and windDirection.
                appEdit.putString("prefwindspeed", SpeedVal);
                appEdit.putString("prefwindsunit", SpeedUnit);
                appEdit.putString("prefwindsdirec", windDirec);

                // windUnit is 1-based here, so case 1 uses index 0 of windSpeedUnits. Any value
                // over 5 leaves the wind text unchanged.
                if (windUnit > 0) {
                    activeWindUnit = windUnit;
                    switch (activeWindUnit) {
                        // Example for case 2: a metric speed of 15 shows "Wind: 15 km/h
                        // direction-NW" with no conversion, so the metric speed is taken as km/h;
                        // the other cases pass the same whole-number string to
                        // UnitConverter.convertWindSpeed.
                        case 1:
                            String Mile = "Wind: " + UnitConverter.convertWindSpeed(SpeedVal, "mph") + " " + windSpeedUnits[0] + " direction-" + windDirec;

                            windText.setText(Mile);
                            break;

                        case 2:
                            String kmph = "Wind: " + SpeedVal + " " + windSpeedUnits[1] + " direction-" + windDirec;

                            windText.setText(kmph);
                            break;

                        case 3:
                            String meterpersec = "Wind: " + UnitConverter.convertWindSpeed(SpeedVal, "m/s") + " " + windSpeedUnits[2] + " direction-" + windDirec;

                            windText.setText(meterpersec);
                            break;
                        case 4:
                            String Knots = "Wind: " + UnitConverter.convertWindSpeed(SpeedVal, "knots") + " " + windSpeedUnits[3] + " direction-" + windDirec;

                            windText.setText(Knots);
                            break;

                        case 5:
                            String Feetpersec = "Wind: " + UnitConverter.convertWindSpeed(SpeedVal, "ft/s") + " " + windSpeedUnits[4] + " direction-" + windDirec;

                            windText.setText(Feetpersec);
                            break;
                    }
                } else {
                    windText.setText(windFinal);
                }



                // precipUnit 1 converts the whole-number metric amount to inches and 2 shows it
                // unconverted as mm; a value above 2 leaves the text as it was, and 0 shows the
                // API's own unit.
                if (precipUnit > 0) {
                    activePrecipUnit = precipUnit;
                    switch (activePrecipUnit) {
                        case 1:
                            String precipInText = "Precipitation: " + UnitConverter.convertPrecip(Value, "in") + " " + precipUnits[0];

                            precipitationText.setText(precipInText);
                            break;

                        case 2:
                            String precipMmText = "Precipitation: " + Value + " " + precipUnits[1];

                            precipitationText.setText(precipMmText);
                            break;

                    }

                } else {
                    precipitationText.setText(precipitation);
                }

                // pressureUnit 4 (mbar) shows the reading unconverted, while 1, 2, 3 and 5 convert
                // it; a value above 5 leaves the text as it was, and 0 shows the API's unit.
                if (pressureUnit > 0) {
                    activePressureUnit = pressureUnit;
                    switch (activePressureUnit) {
                        case 1:
                            String final1 = "Pressure: " + (UnitConverter.convertPressure(pressureValue, "mmHg")) + " " + pressureUnits[0];
                            pressureText.setText(final1);
                            break;

                        case 2:
                            String final2 = "Pressure: " + (UnitConverter.convertPressure(pressureValue, "inHg")) + " " + pressureUnits[1];
                            pressureText.setText(final2);
                            break;
                        case 3:
                            String final3 = "Pressure: " + (UnitConverter.convertPressure(pressureValue, "hpa")) + " " + pressureUnits[2];
                            pressureText.setText(final3);
                            break;
                        case 4:
                            String final4 = "Pressure: " + pressureValue + " " + pressureUnits[3];
                            pressureText.setText(final4);
                            break;
                        case 5:
                            String final5 = "Pressure: " + (UnitConverter.convertPressure(pressureValue, "kPa")) + " " + pressureUnits[4];
                            pressureText.setText(final5);
                            break;

                    }

                } else {
                    pressureText.setText(pressureFinal);
                }


                // Both are synchronous commits, so DayTime is stored before parseLongTermWeather,
                // the next parse in every shown caller, reads it.
                defaultEdit.commit();
                appEdit.commit();


            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Reads the DailyForecasts array: today's max and min go to maxMinText by the celsius flag,
     * and the first eight days become maps for laterRecycler and the bar chart, with today's rain
     * chance, sunrise and sunset chosen by the DayTime flag. The array must hold at least eight
     * days; fewer throws at the first index that is not there, the catch ends the method, and
     * neither the views after the loop nor the load counter change.
     */
    public final void parseLongTermWeather(String res) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor defaultEdit = prefs.edit();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        dailyData = new ArrayList<HashMap<String, String>>();

        try {
            JSONObject jobj = new JSONObject(res);
            // The reply reaches dataStore only after it parsed as an object, so non-JSON text
            // never gets there.
            dataStore.setLongTermResponse(res);
            JSONArray jarray = jobj.getJSONArray("DailyForecasts");
            JSONObject Temperature = (jarray.getJSONObject(0)).getJSONObject("Temperature");
            JSONObject Minimum = Temperature.getJSONObject("Minimum");
            String minConverted = String.valueOf((int) UnitConverter.temperatureValue(Float.parseFloat(Minimum.getString("Value")), defaultPrefs));

            String Minimum_Value = String.valueOf(minConverted);
            defaultEdit.putString("TempMin_Zero_Value", String.valueOf((minConverted)));
            // Example: a raw minimum of -2.6 gives minCelsius -2 by the cast, while minFahrenheit
            // comes from UnitConverter.celsiusToFahrenheit applied to the unrounded -2.6.
            float minRaw = Float.parseFloat(Minimum.getString("Value"));
            final int minCelsius = (int)minRaw;
            final int minFahrenheit = UnitConverter.celsiusToFahrenheit(minRaw);
            final JSONObject Maximum = Temperature.getJSONObject("Maximum");
            String maxConverted = String.valueOf((int) UnitConverter.temperatureValue(Float.parseFloat(Maximum.getString("Value")), defaultPrefs));

            String Maximum_Value = String.valueOf(maxConverted);
            defaultEdit.putString("TempMax_Zero_Value", String.valueOf((maxConverted)));
            float maxRaw = Float.parseFloat(Maximum.getString("Value"));
            final int maxCelsius = (int)maxRaw;
            final int maxFahrenheit = UnitConverter.celsiusToFahrenheit(maxRaw);

            // Uses the same celsius flag as wind chill; TempMin_Zero_Value and TempMax_Zero_Value
            // above hold the UnitConverter.temperatureValue results instead.
            if (!celsius) {
                maxMinText.setText("Max: " + maxFahrenheit + "\u00B0 Min: " + minFahrenheit + "\u00B0");

            } else {
                maxMinText.setText("Max: " + maxCelsius + "\u00B0 Min: " + minCelsius + "\u00B0");
            }

            for (int m = 0; m < 8; m++) {
                JSONObject jobj1 = jarray.getJSONObject(m);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("Date", jobj1.getString("Date"));
                map1.put("EpochDate", jobj1.getString("EpochDate"));

                JSONObject Sun = jobj1.getJSONObject("Sun");
                map1.put("Sun_Rise", Sun.getString("Rise"));
                map1.put("Sun_Set", Sun.getString("Set"));

                JSONObject Moon = jobj1.getJSONObject("Moon");
                map1.put("Moon_Rise", Moon.getString("Rise"));
                map1.put("Moon_Set", Moon.getString("Set"));
                map1.put("Moon_Phase", Moon.getString("Phase"));
                map1.put("Moon_Age", Moon.getString("Age"));

                JSONObject Temperatures = jobj1.getJSONObject("Temperature");

                JSONObject Minimum1 = Temperatures.getJSONObject("Minimum");
                // The min is cut to a whole number in the map while the max keeps the API's
                // string; setupBarChart parses both as floats.
                map1.put("TempMin_Value", String.valueOf((int) Float.parseFloat(Minimum1.getString("Value"))));
                map1.put("TempMin_Unit", Minimum1.getString("Unit"));
                // Know more's hourly rows read today's min and max, so only the first day writes them.
                if (m == 0) {
                    defaultEdit.putFloat("TempMin_Value", Float.parseFloat(Minimum1.getString("Value")));
                    defaultEdit.putString("TempMin_Unit", Minimum1.getString("Unit"));
                }


                JSONObject Maximum1 = Temperatures.getJSONObject("Maximum");
                map1.put("TempMax_Value", Maximum1.getString("Value"));
                map1.put("TempMax_Unit", Maximum1.getString("Unit"));
                if (m == 0) {
                    defaultEdit.putFloat("TempMax_Value", Float.parseFloat(Maximum1.getString("Value")));
                    defaultEdit.putString("TempMax_Unit", Maximum1.getString("Unit"));
                }

                map1.put("HoursOfSun", jobj1.getString("HoursOfSun"));

                JSONObject DegreeDaySummary = jobj1.getJSONObject("DegreeDaySummary");
                JSONObject Heating = DegreeDaySummary.getJSONObject("Heating");
                map1.put("Heating_Value", Heating.getString("Value"));
                map1.put("Heating_Unit", Heating.getString("Unit"));

                JSONObject Cooling = DegreeDaySummary.getJSONObject("Cooling");
                map1.put("Cooling_Value", Cooling.getString("Value"));
                map1.put("Cooling_Unit", Cooling.getString("Unit"));

                // Only the first AirAndPollen entry is kept; optJSONArray gives null when the
                // array is absent, which throws and ends the parse.
                map1.put("AirPollenName", jobj1.optJSONArray("AirAndPollen").getJSONObject(0).getString("Name"));
                map1.put("AirPollenValue", jobj1.optJSONArray("AirAndPollen").getJSONObject(0).getString("Value"));
                map1.put("Airpollencategory", jobj1.optJSONArray("AirAndPollen").getJSONObject(0).getString("Category"));
                map1.put("AirPollenCategoryVal", jobj1.optJSONArray("AirAndPollen").getJSONObject(0).getString("CategoryValue"));
                map1.put("AirPollenType", jobj1.optJSONArray("AirAndPollen").getJSONObject(0).getString("Type"));


                JSONObject Day = jobj1.getJSONObject("Day");
                map1.put("Day_Icon", Day.getString("Icon"));
                map1.put("Day_IconPhrase", Day.getString("IconPhrase"));
                map1.put("Day_ShortPhrase", Day.getString("ShortPhrase"));
                map1.put("Day_LongPhrase", Day.getString("LongPhrase"));
                map1.put("Day_PrecipitationProbability", Day.getString("PrecipitationProbability"));
                map1.put("Day_ThunderstormProbability", Day.getString("ThunderstormProbability"));

                map1.put("Day_RainProbability", Day.getString("RainProbability"));
                map1.put("Day_SnowProbability", Day.getString("SnowProbability"));
                map1.put("Day_IceProbability", Day.getString("IceProbability"));

                // Stores the whole Wind object as its JSON text, alongside the speed fields read
                // out of it below.
                map1.put("Day_Wind", Day.getString("Wind"));
                JSONObject DayWind = Day.getJSONObject("Wind");
                JSONObject Speed = DayWind.optJSONObject("Speed");
                map1.put("DayWindSpeed_Value", Speed.getString("Value"));
                map1.put("DayWindSpeed_Unit", Speed.getString("Unit"));
                JSONObject dayRain = Day.getJSONObject("Rain");
                map1.put("DayRain_Value", dayRain.getString("Value"));
                map1.put("DayRain_Unit", dayRain.getString("Unit"));

                JSONObject daySnow = Day.getJSONObject("Snow");
                map1.put("DaySnow_Value", daySnow.getString("Value"));
                map1.put("DaySnow_Unit", daySnow.getString("Unit"));

                JSONObject dayIce = Day.getJSONObject("Ice");
                map1.put("DayIce_Value", dayIce.getString("Value"));
                map1.put("DayIce_Unit", dayIce.getString("Unit"));

                map1.put("DayHoursOfRain", Day.getString("HoursOfRain"));
                map1.put("DayHoursOfSnow", Day.getString("HoursOfSnow"));
                map1.put("DayHoursOfIce", Day.getString("HoursOfIce"));
                map1.put("DayCloudCover", Day.getString("CloudCover"));


                JSONObject Night = jobj1.getJSONObject("Night");
                map1.put("Night_Icon", Night.getString("Icon"));
                map1.put("Night_IconPhrase", Night.getString("IconPhrase"));
                map1.put("Night_ShortPhrase", Night.getString("ShortPhrase"));
                map1.put("Night_LongPhrase", Night.getString("LongPhrase"));
                map1.put("Night_PrecipitationProbability", Night.getString("PrecipitationProbability"));
                map1.put("Night_ThunderstormProbability", Night.getString("ThunderstormProbability"));

                map1.put("Night_RainProbability", Night.getString("RainProbability"));
                map1.put("Night_SnowProbability", Night.getString("SnowProbability"));
                map1.put("Night_IceProbability", Night.getString("IceProbability"));

                JSONObject NightWind = Night.getJSONObject("Wind");
                JSONObject NightSpeed = NightWind.optJSONObject("Speed");
                map1.put("NightWindSpeed_Value", NightSpeed.getString("Value"));
                map1.put("NightWindSpeed_Unit", NightSpeed.getString("Unit"));

                JSONObject NightDirection = NightWind.optJSONObject("Direction");
                map1.put("NightWindDirection_Degrees", NightDirection.getString("Degrees"));
                map1.put("NightWindDirection_Localized", NightDirection.getString("Localized"));

                JSONObject nightRain = Night.getJSONObject("Rain");
                map1.put("NightRain_Value", nightRain.getString("Value"));
                map1.put("NightRain_Unit", nightRain.getString("Unit"));

                JSONObject nightSnow = Night.getJSONObject("Snow");
                map1.put("NightSnow_Value", nightSnow.getString("Value"));
                map1.put("NightSnow_Unit", nightSnow.getString("Unit"));

                JSONObject nightIce = Night.getJSONObject("Ice");
                map1.put("NightIce_Value", nightIce.getString("Value"));
                map1.put("NightIce_Unit", nightIce.getString("Unit"));

                map1.put("NightHoursOfRain", Night.getString("HoursOfRain"));
                map1.put("NightHoursOfSnow", Night.getString("HoursOfSnow"));
                map1.put("NightHoursOfIce", Night.getString("HoursOfIce"));
                map1.put("NightCloudCover", Night.getString("CloudCover"));

                // DayTime is read from the preferences parseCurrentCondition commits, so the
                // branch depends on which current-conditions reply was parsed last.
                String day = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString("DayTime", "");

                if (day.equalsIgnoreCase("true")) {

                    // Only the first day sets the rain chance and sun times; later days just fill
                    // their maps.
                    if (m == 0) {

                        rainChanceText.setText("Chance of rain: " + Day.getString("RainProbability") + "%");

                        defaultEdit.putString("dayrain", Day.getString("RainProbability"));
                        Sun.getString("Rise");
                        String rise = Sun.getString("Rise");
                        // Character 19 follows the seconds of "yyyy-MM-ddTHH:mm:ss", so it is the
                        // sign of the UTC offset. For "-" a four-way split yields year, month, the
                        // day-and-time part and the offset, so keys[3] is for example "05:00"; for
                        // "+" a split on "+" leaves the offset in keys[1].
                        String[] keys = rise.split("\\-");
                        char signChar = (rise.charAt(19));
                        String sign = String.valueOf(signChar);
                        if (sign.equalsIgnoreCase("-")) {
                            keys = rise.split("\\-", 4);
                            keys[3] = keys[3].trim();

                        }

                        if (sign.equalsIgnoreCase("+")) {
                            keys = rise.split("\\+");
                            keys[1] = keys[1].trim();

                        }

                        if (sign.equalsIgnoreCase("+")) {
                            // The offset is quoted as literal text, so parsing reads the clock
                            // time in the device zone and formatting in that zone gives the same
                            // clock time back: a rise at 06:30 with any offset shows "06:30 AM".
                            // Set is parsed with Rise's offset text.
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+" + keys[1] + "'");
                            DateFormat targetFormat = new SimpleDateFormat("hh:mm a");
                            Date date = null;
                            try {
                                date = originalFormat.parse(Sun.getString("Rise"));
                                System.out.println(date);

                                String formattedDate1 = targetFormat.format(date);
                                sunriseText.setText("Sunrise: " + formattedDate1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                date = originalFormat.parse(Sun.getString("Set"));
                                System.out.println(date);

                                String formattedDate = targetFormat.format(date);

                                sunsetText.setText("Sunset: " + formattedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (sign.equalsIgnoreCase("-")) {

                            // Same as the "+" branch, with the offset taken from keys[3].
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-" + keys[3] + "'");
                            DateFormat targetFormat = new SimpleDateFormat("hh:mm a");
                            Date date = null;
                            try {
                                date = originalFormat.parse(Sun.getString("Rise"));
                                System.out.println(date);

                                String formattedDate1 = targetFormat.format(date);
                                sunriseText.setText("Sunrise: " + formattedDate1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                date = originalFormat.parse(Sun.getString("Set"));
                                System.out.println(date);

                                String formattedDate = targetFormat.format(date);

                                sunsetText.setText("Sunset: " + formattedDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else if (day.equalsIgnoreCase("false")) {

                    if (m == 0) {

                        rainChanceText.setText("Chance of rain: " + Night.getString("RainProbability") + "%");

                        defaultEdit.putString("nightrain", Night.getString("RainProbability"));
                        // The night branch and the fallback branch quote the offset that follows
                        // the seconds in Rise, as the day branch does.
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'" + Sun.getString("Rise").substring(19) + "'");
                        DateFormat targetFormat = new SimpleDateFormat("hh:mm a");
                        Date date = null;
                        try {
                            date = originalFormat.parse(Sun.getString("Rise"));
                            System.out.println(date);

                            String formattedDate1 = targetFormat.format(date);
                            sunriseText.setText("Sunrise: " + formattedDate1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            date = originalFormat.parse(Sun.getString("Set"));
                            System.out.println(date);

                            String formattedDate = targetFormat.format(date);

                            sunsetText.setText("Sunset: " + formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } else {

                    if (m == 0) {

                        // Neither "true" nor "false", for example when no DayTime is saved yet:
                        // the day's rain chance is shown, read with getInt, which also accepts a
                        // numeric string, and sun times are parsed as in the night branch.
                        rainChanceText.setText("Chance of rain: " + Day.getInt("RainProbability") + "%");

                        defaultEdit.putString("dayrain", Day.getString("RainProbability"));

                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'" + Sun.getString("Rise").substring(19) + "'");
                        DateFormat targetFormat = new SimpleDateFormat("hh:mm a");
                        Date date = null;
                        try {
                            date = originalFormat.parse(Sun.getString("Rise"));
                            System.out.println(date);

                            String formattedDate1 = targetFormat.format(date);
                            sunriseText.setText("Sunrise: " + formattedDate1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            date = originalFormat.parse(Sun.getString("Set"));
                            System.out.println(date);

                            String formattedDate = targetFormat.format(date);

                            sunsetText.setText("Sunset: " + formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }

                dailyData.add(map1);
            }

            // A new adapter is attached on each parse; the bar chart is set up after the list, so
            // a chart error, caught below, leaves the list already updated.
            LongTermWeatherAdapter myAdapter1 = new LongTermWeatherAdapter(dailyData, MainActivity.this);
            laterRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            laterRecycler.setAdapter(myAdapter1);
            laterRecycler.setNestedScrollingEnabled(true);
            setupBarChart(laterTempChart, dailyData);
            // Closing the dialog here also ends one left showing when a cached render in onResume
            // or a broadcast reaches this parser.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Each successful parse raises the counter and saves it as loadingFirstT.
            // WeatherFetchTask reads that value to skip the loading dialog on later fetches.
            loadCounter++;
            defaultEdit.putInt("loadingFirstT", loadCounter);
            defaultEdit.apply();
            Log.e("   loadingFirstTime", String.valueOf(loadCounter));


        } catch (Exception e) {
            e.getStackTrace();
        }

    }
    /**
     * Builds the header text from EnglishName and AdministrativeArea.EnglishName, joined by ", "
     * when both exist, and stores city, country and area names in dataStore. Example: EnglishName
     * "Town" with area "Region" shows "Town, Region"; with only the area it shows "Region". The
     * country is stored but not shown, and invalid JSON leaves the header unchanged.
     */
    public final void parseLocationInfo(String res) {
        String name = "";
        try {
            Log.e("GetCityInfoFromLatLon", res);
            JSONObject jobj = new JSONObject(res);
            if (jobj.has("EnglishName"))

            {
                dataStore.setCityName(jobj.getString("EnglishName"));
                name += jobj.getString("EnglishName");
            }
            if (jobj.has("Country")) {
                JSONObject Country = jobj.getJSONObject("Country");
                dataStore.setCountryName(Country.getString("EnglishName"));
            }

            if (jobj.has("AdministrativeArea")) {
                JSONObject AdministrativeArea = jobj.getJSONObject("AdministrativeArea");
                dataStore.setAdministrativeArea(AdministrativeArea.getString("EnglishName"));
                if (name.length() == 0) {
                    name += AdministrativeArea.getString("EnglishName");
                } else {
                    name += ", " + AdministrativeArea.getString("EnglishName");
                }
            }

            cityCountryText.setText(name);
            // Selecting the TextView is what lets marquee ellipsizing scroll a long name.
            cityCountryText.setSelected(true);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Only REQUEST_CHECK_SETTINGS is recognised, and its result is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // All required changes were successfully made
                        Log.e("LocationDemo", "User agreed to make required location settings changes.");
                        break;
                    case RESULT_CANCELED:
                        Log.e("LocationDemo", "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }


    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Without fine-location permission it asks for it with code 1 unless a rationale is due, and
     * otherwise does nothing. With permission it either shows the location progress dialog and
     * registers this activity with each enabled provider, or offers location settings when neither
     * provider is on.
     */
    public void requestLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);

            }
        } else {

            // Either provider being on is enough to wait for a location; neither on leads to the
            // settings dialog below.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // A fix dismisses only the latest dialog, so one left from an earlier request is closed.
                if (locationDialog != null) locationDialog.dismiss();
                locationDialog = new ProgressDialog(this);
                locationDialog.setMessage(getString(R.string.getting_current_location));
                locationDialog.setIndeterminate(true);
                locationDialog.setCancelable(true);
                locationDialog.setCanceledOnTouchOutside(false);
                locationDialog.show();

                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Hints of 60000 ms and 1000 m limit how often a provider reports; both
                    // providers report to the same onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, this);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1000, this);
                }


            } else {

                // no network provider is enabled
                AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.mAlertDialog);
                dialog.setTitle(R.string.location_settings);
                dialog.setMessage(R.string.location_settings_message);
                dialog.setPositiveButton(R.string.location_settings_button, locationSettingsListener());
                dialog.setNegativeButton(R.string.dialog_cancel, locationSettingsCancelListener());
                dialog.show();
            }

        }
    }

    /**
     * The today link passes pos 1 and the later link pos 2 to KnwMoreActivity; other views are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTodayKnow:
                Intent intent=new Intent(MainActivity.this,KnwMoreActivity.class);
                intent.putExtra("pos",1);
                startActivity(intent);
                break;

            case R.id.txtLaterKnow:
                Intent intent1=new Intent(MainActivity.this,KnwMoreActivity.class);
                intent1.putExtra("pos",2);
                startActivity(intent1);
                break;
        }
    }




    /**
     * Checks Google Play services, then connectivity. With a connection it either requests a
     * location, when dataStore has no coordinates, or resets the load count and starts the fetch
     * chain, and returns without a toast. Without Play services or without a connection it shows a
     * dialog and a long toast.
     */
    public final void refreshWeather() {
        String toast;
        // 0 means Google Play services are available
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.this);
        if (status != 0) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, MainActivity.this, 0);
            errorDialog.show();
            toast = "Check google service. Your phone not support latest play store.";
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


            isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {
                // Coordinates count as missing when either is null or both are empty.
                if (dataStore.getLongitude() == null || dataStore.getLatitude() == null
                        || (dataStore.getLongitude().isEmpty() && dataStore.getLatitude().isEmpty())) {
                    requestLocation();
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor defaultEdit = prefs.edit();
                    // Clearing the saved count and both counters makes WeatherFetchTask show its
                    // loading dialog for this fetch.
                    defaultEdit.remove("loadingFirstT");
                    defaultEdit.commit();
                    firstLoadCount = 0;

                    loadCounter = 0;
                    new WeatherFetchTask().execute(dataStore.getLatitude(), dataStore.getLongitude());

                }
                return;
            }
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.appicon)
                    .setTitle("Internet Connection Error !")
                    .setMessage("No internet connection, check your settings")
                    .setPositiveButton("OK", wirelessSettingsListener())
                    .show();
            toast = "No Internet Access! ";
        }
        Toast.makeText(MainActivity.this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * mInterstitialAd is created only in onKeyDown, so this must run after a back press; an ad
     * that has not finished loading is not shown.
     */
    public void showInterstitialAd() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }

}
