/*
 * Subclasses MainActivity and changes it only through overrides: cacheKey adds a suffix to each
 * key the parent passes through it, the factory hooks give the parent's dialogs and charts
 * listeners and formatters built on this screen, and parseCurrentCondition first hands this
 * screen's unit picks to the parent's fields. onCreate drops the parent's broadcast receiver and
 * copies parent fields into public aliases; the unit dialog's aliases are filled only when its
 * listeners are registered. The rest are instance and static wrappers that forward to the parent's
 * cache helpers and parsers.
 */
package com.rallaren.weather_v.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import app.weather.listeners.ManageChangeBackgroundClickListener;
import app.weather.listeners.CancelManageLocationDialogListener;
import app.weather.listeners.ClearCacheClickListener;
import app.weather.listeners.ClockUpdateThread;
import app.weather.listeners.DelayedMainLaunchClickListener;
import app.weather.listeners.FinishManageLocationListener;
import app.weather.listeners.ManageLocationDialogDismissListener;
import app.weather.listeners.LocationPermissionClickListener;
import app.weather.listeners.LocationSettingsListener;
import app.weather.listeners.ManageBackgroundToggleListener;
import app.weather.listeners.ManageUnitSettingsClickListener;
import app.weather.listeners.ManageEmailClickListener;
import app.weather.listeners.ManageEmailDeveloperClickListener;
import app.weather.listeners.ManageLocationCancelClickListener;
import app.weather.listeners.ManageLocationChartMinProvider;
import app.weather.listeners.ManageLocationPrecipitationClickListener;
import app.weather.listeners.ManageLocationPressureClickListener;
import app.weather.listeners.ManageLocationRefreshListener;
import app.weather.listeners.ManageLocationTempListener;
import app.weather.listeners.ManageLocationHourlyTemperatureFormatter;
import app.weather.listeners.ManageLocationReusedDailyMaxFormatter;
import app.weather.listeners.ManageLocationReusedDailyMinFormatter;
import app.weather.listeners.ManageLocationNewDailyMaxFormatter;
import app.weather.listeners.ManageLocationNewDailyMinFormatter;
import app.weather.listeners.ManageLocationTimeFormatListener;
import app.weather.listeners.ManageLocationWindspeedClickListener;
import app.weather.listeners.ManageRateClickListener;
import app.weather.listeners.ManageProClickListener;
import app.weather.listeners.ManageUnitSwitchListener;
import app.weather.listeners.ManageWidgetsClickListener;
import app.weather.listeners.OpenManageLocationClickListener;
import app.weather.listeners.PrecipitationUnitListener;
import app.weather.listeners.PressureUnitListener;
import app.weather.listeners.RadarDrawerClickListener;
import app.weather.listeners.RefreshLocationClickListener;
import app.weather.listeners.ShareDrawerClickListener;
import app.weather.listeners.WindUnitClickListener;
import app.weather.listeners.WirelessSettingsClickListener;

/**
 * The main weather screen for a place picked in ManageLocation, which starts it after storing the
 * place's four responses under the "...Manage" cache keys. It is MainActivity on the same layout:
 * it reads and refetches those keys instead of the device location's, and registers its own
 * listeners where MainActivity registers its.
 */
public class MainActivityForManageLocation extends MainActivity {

    // MainActivity's views and preferences under the names this screen's listeners use.
    public DrawerLayout drawer;
    public LinearLayout container;
    /**
     * prefs holds the parent's defaultPrefs and prefsMain its appPrefs; both are copied in
     * onCreate.
     */
    public SharedPreferences prefs, prefsMain;
    public ToggleButton navTimeToggle;
    /**
     * onCreate fills realFeelTxt, todayDateTxt, todayTimeTxt, windTxt, precipitationTxt and
     * pressureTodayTxt; windSpeedTxt, precipitateTxt, pressureTxt and navTimeToggle stay null
     * until registerUnitSettingsListeners runs.
     */
    public TextView realFeelTxt, todayDateTxt, todayTimeTxt, windTxt, windSpeedTxt,
            precipitationTxt, precipitateTxt, pressureTodayTxt, pressureTxt;
    public String manageLocation;

    // What the unit dialogs' listeners pick, as types (1-based) and positions (0-based).
    public static int windUnitType, windSpeedUnitPos, precipUnitType, precipUnitPos,
            pressureUnitType, pressureUnitPos;
    /**
     * A Pref field above 0 marks a pick, and applyUnitPicks copies it over together with its Pos
     * field; 0, the default an int field starts with, means nothing was picked, and the parent's
     * unit is kept.
     */
    public int windUnitPref, windSpeedDialogPos, precipUnitPref, precipDialogPos,
            pressureUnitPref, pressureDialogPos;
    /**
     * Of these, applyUnitPicks reads only pressurePref, and only when it is not null.
     */
    public String windSpeedPref, windDirectionPref, precipPref, pressurePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The aliases below copy references the parent holds at this point, so they must follow
        // super.onCreate; if the parent later assigns a new object to one of its fields, the alias
        // still points to the old one.
        super.onCreate(savedInstanceState);
        // The service's broadcasts carry the device location's weather, not this place's.
        unregisterReceiver(weatherReceiver);
        // The unregisterReceiver call above needs weatherReceiver to be registered at that moment,
        // or Android throws IllegalArgumentException; the field is then set to null, so later code
        // sees that this screen receives none of those broadcasts.
        weatherReceiver = null;
        drawer = drawerLayout;
        container = rootLayout;
        prefs = defaultPrefs;
        prefsMain = appPrefs;
        realFeelTxt = realFeelText;
        todayDateTxt = todayDateText;
        todayTimeTxt = todayTimeText;
        windTxt = windText;
        precipitationTxt = precipitationText;
        pressureTodayTxt = pressureText;
    }

    @Override
    protected String cacheKey(String key) {
        // The parent's reads and writes that go through this method get a separate key here: for a
        // key "x" it uses "xManage", so this screen's data sits beside the device location's data
        // without overwriting it.
        return key + "Manage";
    }

    /**
     * Replaces MainActivity's listener set for the swipe refresh, the location icon and the drawer
     * items with listeners that take this screen, so they can read the public fields and wrappers
     * it exposes.
     */
    @Override
    protected void registerListeners() {
        // Starts a new thread on every call of this hook.
        new ClockUpdateThread(this).start();
        swipeRefresh.setOnRefreshListener(new ManageLocationRefreshListener(this));
        myLocationIcon.setOnClickListener(new ClearCacheClickListener(this));
        navHome.setOnClickListener(new DelayedMainLaunchClickListener(this));
        navRefresh.setOnClickListener(new RefreshLocationClickListener(this));
        navManageLocation.setOnClickListener(new OpenManageLocationClickListener(this));
        navTempToggle.setOnCheckedChangeListener(new ManageUnitSwitchListener(this));
        navShare.setOnClickListener(new ShareDrawerClickListener(this));
        navWeatherRadar.setOnClickListener(new RadarDrawerClickListener(this));
        navUnitSettings.setOnClickListener(new ManageUnitSettingsClickListener(this));
        navRate.setOnClickListener(new ManageRateClickListener(this));
        navPro.setOnClickListener(new ManageProClickListener(this));
        navFeedback.setOnClickListener(new ManageEmailClickListener(this));
        navReportProblem.setOnClickListener(new ManageEmailDeveloperClickListener(this));
        navBackgroundSwitch.setOnCheckedChangeListener(new ManageBackgroundToggleListener(this));
        navChangeBackground.setOnClickListener(new ManageChangeBackgroundClickListener(this));
        navWidgets.setOnClickListener(new ManageWidgetsClickListener(this));
    }

    @Override
    protected void registerUnitSettingsListeners(Dialog dialog, Button doneBtn) {
        navTimeToggle = timeToggle;
        windSpeedTxt = windSpeedText;
        precipitateTxt = precipitateText;
        pressureTxt = pressureDialogText;
        tempToggle.setOnCheckedChangeListener(new ManageLocationTempListener(this));
        timeToggle.setOnCheckedChangeListener(new ManageLocationTimeFormatListener(this));
        windSpeedOption.setOnClickListener(new ManageLocationWindspeedClickListener(this));
        pressureOption.setOnClickListener(new ManageLocationPressureClickListener(this));
        precipOption.setOnClickListener(new ManageLocationPrecipitationClickListener(this));
        doneBtn.setOnClickListener(new ManageLocationDialogDismissListener(this, dialog));
    }

    /**
     * These hooks give the parent's dialogs this screen's button handlers, and each call builds a
     * new one; the editor passed in is the one the handler writes the picked unit to.
     */
    @Override
    protected DialogInterface.OnClickListener windUnitListener(SharedPreferences.Editor editor) {
        return new WindUnitClickListener(this, editor);
    }

    @Override
    protected DialogInterface.OnClickListener pressureUnitListener(SharedPreferences.Editor editor) {
        return new PressureUnitListener(this, editor);
    }

    @Override
    protected DialogInterface.OnClickListener precipUnitListener(SharedPreferences.Editor editor) {
        return new PrecipitationUnitListener(this, editor);
    }

    @Override
    protected DialogInterface.OnClickListener permissionListener() {
        return new LocationPermissionClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener permissionCancelListener() {
        return new ManageLocationCancelClickListener(this);
    }

    /**
     * Same handler type as the first permission dialog's cancel button, so cancelling either
     * dialog has the same effect.
     */
    @Override
    protected DialogInterface.OnClickListener grantCancelListener() {
        return new ManageLocationCancelClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener permissionRetryListener() {
        return new LocationPermissionClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener permissionRetryCancelListener() {
        // The retry dialog and the location settings dialog below share this cancel handler, while
        // the first two dialogs use ManageLocationCancelClickListener.
        return new CancelManageLocationDialogListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener locationSettingsListener() {
        return new LocationSettingsListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener locationSettingsCancelListener() {
        return new CancelManageLocationDialogListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener wirelessSettingsListener() {
        return new WirelessSettingsClickListener(this);
    }

    @Override
    protected DialogInterface.OnClickListener exitListener() {
        return new FinishManageLocationListener(this);
    }

    @Override
    protected IValueFormatter temperatureFormatter(int n) {
        switch (n) {
            case 1:
                return new ManageLocationHourlyTemperatureFormatter(this);
            case 2:
                return new ManageLocationReusedDailyMaxFormatter(this);
            case 3:
                return new ManageLocationReusedDailyMinFormatter(this);
            case 4:
                return new ManageLocationNewDailyMaxFormatter(this);
            default:
                return new ManageLocationNewDailyMinFormatter(this);
        }
    }

    @Override
    protected IFillFormatter chartMinProvider(LineChart chart) {
        // Each chart gets its own provider, bound to the chart passed in.
        return new ManageLocationChartMinProvider(this, chart);
    }

    /**
     * MainActivity's parser and unit dialog read MainActivity's unit fields, while this screen's
     * unit listeners set the ones above, so a unit picked here is handed over before they run.
     */
    private void applyUnitPicks() {
        // Unit and dialog position move together, so the row marked in the dialog matches the unit
        // in use. For example, windUnitPref 2 and windSpeedDialogPos 1 set windUnit to 2 and
        // windTextPos to 1; with windUnitPref still 0, both parent fields keep their values.
        if (windUnitPref > 0) {
            windUnit = windUnitPref;
            windTextPos = windSpeedDialogPos;
        }
        if (precipUnitPref > 0) {
            precipUnit = precipUnitPref;
            precipTextPos = precipDialogPos;
        }
        if (pressureUnitPref > 0) {
            pressureUnit = pressureUnitPref;
            pressureTextPos = pressureDialogPos;
        }
        // null means no pressure value was picked; any other String replaces the parent's
        // pressureValue as it is.
        if (pressurePref != null) {
            pressureValue = pressurePref;
        }
    }

    @Override
    public void parseCurrentCondition(String res) {
        // The picks go in before the parent parses, so the values it shows use them; applying them
        // afterwards would leave this response in the old units until the next parse.
        applyUnitPicks();
        super.parseCurrentCondition(res);
    }

    public static void showUnitSettings(MainActivityForManageLocation activity, View view) {
        // Same handover before the dialog opens, so it shows the units picked on this screen, not
        // the parent's.
        activity.applyUnitPicks();
        activity.showUnitSettingsDialog(view);
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(MainActivityForManageLocation activity) {
        // Passes this screen to MainActivity's static getSwipeRefresh; the result is the parent's
        // SwipeRefreshLayout.
        return getSwipeRefresh(activity);
    }

    // The cached responses and their parsers under the names this screen's listeners use.

    public String setLocationInfo(String locationInfoJson) {
        // These wrappers pass this screen to MainActivity's static helpers of the same meaning,
        // under the names this screen's listeners call.
        return setLocationInfo(this, locationInfoJson);
    }

    public String getLocationInfo() {
        return getLocationInfo(this);
    }

    public String setCurrentCondition(String currentConditionJson) {
        return setCurrentCondition(this, currentConditionJson);
    }

    public String getCurrentCondition() {
        return getCurrentCondition(this);
    }

    public String setLongTermForecast(String longTermJson) {
        // The names differ from the parent's: LongTermForecast maps to setLongTermWeather and
        // getLongTermWeather, and Next24Hour to setNext24Hr and getNext24Hr.
        return setLongTermWeather(this, longTermJson);
    }

    public String getLongTermForecast() {
        return getLongTermWeather(this);
    }

    public String setNext24Hour(String next24HrJson) {
        return setNext24Hr(this, next24HrJson);
    }

    public String getNext24Hour() {
        return getNext24Hr(this);
    }

    public void applyCityInfo(String locationInfoJson) {
        // The apply methods run the parent's parsers: applyCityInfo runs parseLocationInfo,
        // applyDailyForecast runs parseLongTermWeather, and applyHourlyJson runs
        // parseHourlyForecast.
        parseLocationInfo(locationInfoJson);
    }

    public void applyCurrentCondition(String currentConditionJson) {
        // This goes through the parseCurrentCondition override above, so the unit picks are
        // applied before the parent parses.
        parseCurrentCondition(currentConditionJson);
    }

    public void applyDailyForecast(String longTermJson) {
        parseLongTermWeather(longTermJson);
    }

    public void applyHourlyJson(String next24HrJson) {
        parseHourlyForecast(next24HrJson);
    }

    public static String setLongTermForecast(MainActivityForManageLocation activity, String longTermJson) {
        // The static forms take the screen and call its instance method of the same name. Of
        // these, only the long-term, next-24-hour and apply forms have static versions; location
        // info and current condition have only instance forms.
        return activity.setLongTermForecast(longTermJson);
    }

    public static String getLongTermForecast(MainActivityForManageLocation activity) {
        return activity.getLongTermForecast();
    }

    public static String setNext24Hour(MainActivityForManageLocation activity, String next24HrJson) {
        return activity.setNext24Hour(next24HrJson);
    }

    public static String getNext24Hour(MainActivityForManageLocation activity) {
        return activity.getNext24Hour();
    }

    public static void applyCityInfo(MainActivityForManageLocation activity, String locationInfoJson) {
        activity.applyCityInfo(locationInfoJson);
    }

    public static void applyDailyForecast(MainActivityForManageLocation activity, String longTermJson) {
        activity.applyDailyForecast(longTermJson);
    }

    public static void applyHourlyJson(MainActivityForManageLocation activity, String next24HrJson) {
        activity.applyHourlyJson(next24HrJson);
    }

    /**
     * The fetch chain (location, current conditions, hourly, daily) for the given coordinates.
     * Run from this screen it caches and shows the responses under the "...Manage" keys.
     */
    public class FetchForecastTask extends WeatherFetchTask {
    }
}
