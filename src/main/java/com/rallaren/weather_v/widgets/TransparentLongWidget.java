/*
 * Drives a transparent long-format weather widget from JSON that other code saves in the default
 * shared preferences: current conditions, a location lookup and a daily forecast. The system's
 * update broadcast reaches onUpdate, which redraws each instance through updateWidget and also
 * sets the alarm and starts the background service. A tap on the refresh text sends a
 * "longtransparent" broadcast, built by createRefreshIntent, back to onReceive, which redraws only
 * the tapped instance. Both paths fill the views in updateWeatherViews, which hands the rain text
 * to updateRainProbability. No fields are kept; every call reads preferences and builds a new
 * RemoteViews.
 */
package com.rallaren.weather_v.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;
import com.rallaren.weather_v.utils.UnitConverter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.service.BackgroundServices;
import com.rallaren.weather_v.utils.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each redraw replaces an instance's whole RemoteViews, so a field that is not set in that pass
 * shows the layout's default.
 */
public class TransparentLongWidget extends AppWidgetProvider{
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call runs first so standard update broadcasts still reach onUpdate before the
        // custom action is checked.
        super.onReceive(context, intent);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // All three stored strings must exist; until they do, a tap leaves the widget as it is.
        if (sp.contains("GetInfoFromLatLong") && sp.contains("GetCurrentCondition") && sp.contains("GetLongTermAccuWeather")) {
            // This action string must match the one updateWidget and the tap handler pass to
            // createRefreshIntent; other broadcasts get only the base handling.
            if("longtransparent".equals(intent.getAction())){
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_long_transparent);
                String mCurBriefInfo = sp.getString("GetCurrentCondition", "");
                String mLatLong = sp.getString("GetInfoFromLatLong", "");
                String mForecast = sp.getString("GetLongTermAccuWeather", "");

                Bundle extras = intent.getExtras();
                // Without extras no fields are filled, and no widget has the id 0 it falls back to.
                if (extras != null) {
                    // The id comes from the "WIDGET_ID" extra and falls back to 0 when that key is
                    // absent.
                    updateWeatherViews(mCurBriefInfo, remoteViews, context, extras.getInt("WIDGET_ID"),mForecast,mLatLong);
                }
                // The click handler is set again because the new RemoteViews replaces the old one,
                // and without it the refresh text would answer only one tap.
                remoteViews.setOnClickPendingIntent(R.id.txtRefresh, createRefreshIntent(context, "longtransparent", intent.getIntExtra("WIDGET_ID", 0)));
                // Only the tapped instance is updated.
                appWidgetManager.updateAppWidget(intent.getIntExtra("WIDGET_ID", 0), remoteViews);
            }
        }
    }

    /**
     * Fills the date, update time, temperature, icon, rain chance and location from the first
     * element of the current-conditions array. All steps share one try block, so the first failure
     * stops every later step, and an empty array sets nothing.
     */
    public void updateWeatherViews(String condition, RemoteViews updateViews, Context context, int appWidgetId,String longterm,String curLocalInfo){
        try {
            // Parse JSON data
            JSONArray reader = new JSONArray(condition);
            if (reader.length() > 0) {
                JSONObject curObj = reader.getJSONObject(0);
                // The path Temperature.Metric.Value must exist and parse as a number such as
                // "23.7", or no field is set.
                float temp = Float.parseFloat(curObj.getJSONObject("Temperature").getJSONObject("Metric")
                        .getString("Value"));
                String curTemp="";
                Date date = new Date();
                // The pattern keeps two spaces between month and year; both formatters use the
                // device's default locale and time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM  yyyy");
                // hh is a 12-hour clock and a adds AM/PM, so 14:05 shows as "02:05 PM".
                SimpleDateFormat updateTimeFormat = new SimpleDateFormat("dd/MM, hh:mm a");
                DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                String formattedTime = timeFormat.format(new Date());
                String formattedDate = dateFormat.format(date);
                String formattedUpdateTime = updateTimeFormat.format(date);
                String currentWeatherIcon = curObj.getString("WeatherIcon");
                updateViews.setTextViewText(R.id.txtTodayDate, formattedDate);
                updateViews.setTextViewText(R.id.txtupdateTime, formattedUpdateTime);

                // Setting temperature
                if (MainActivity.tempUnit.equals("°C")) {
                    // The cast truncates toward zero, so 23.7 shows as "23" and -0.5 as "0".
                    curTemp = curTemp + (int) temp;
                    updateViews.setTextViewText(R.id.txtTemperature, curTemp);
                } else if (MainActivity.tempUnit.equals("°F")) {
                    // The stored value is Celsius and UnitConverter gives the Fahrenheit text; if
                    // tempUnit holds neither symbol, no temperature text is set.
                    curTemp = curTemp + UnitConverter.celsiusToFahrenheit(temp);
                    updateViews.setTextViewText(R.id.txtTemperature, curTemp);
                }

                //Weather icon
                // The icon is padded to two digits, so 7 becomes "07-s.png". A non-numeric icon
                // throws and skips the rain and location steps.
                Log.d("MainImage", "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"+String.format("%02d", Integer.parseInt(currentWeatherIcon))+"-s.png");
                final RequestCreator request = Picasso.with(context).load("http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"+String.format("%02d", Integer.parseInt(currentWeatherIcon))+"-s.png");
                // The loader takes no placeholder with RemoteViews, so it is set on the views directly.
                updateViews.setImageViewResource(R.id.itemWeatherIcon, R.drawable.weathericon);
                // Picasso loads in the background and pushes the image to the listed widget id
                // itself, so the icon can arrive after updateAppWidget has sent the other fields.
                request.into(updateViews, R.id.itemWeatherIcon, new int[]{appWidgetId});

                //Update rain probability
                updateRainProbability(longterm,updateViews,context);


                //set updated location
                try {
                    Log.e("GetCityInfoFromLatLon", curLocalInfo);
                    // The location has its own try block, so a malformed lookup leaves only the
                    // location text unset and keeps what was filled above.
                    JSONObject location = new JSONObject(curLocalInfo);
                    // A missing EnglishName blanks the label instead of throwing.
                    String locationName = location.has("EnglishName")?location.getString("EnglishName"):"";
                    updateViews.setTextViewText(R.id.txtLocation, locationName);
                }catch (Exception e){
                    e.getStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The widget id is the request code, so each instance has a PendingIntent of its own.
     */
    public PendingIntent createRefreshIntent(Context context, String action, int widgetId) {
        // The explicit class makes the broadcast reach only this provider's onReceive.
        Intent intent = new Intent(context, TransparentLongWidget.class);
        intent.putExtra("WIDGET_ID", widgetId);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, widgetId, intent, 0);
    }

    @Override
    public void onUpdate (Context context, AppWidgetManager appWidgetManager,
                          int[] appWidgetIds) {
        // Iterate through widgets and update each one
        for (int i=0; i<appWidgetIds.length; i++){
            // Each id gets its own RemoteViews and a refresh intent keyed by that id.
            updateWidget(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    public void updateWidget(Context ctxt, AppWidgetManager mgr, int appWidgetId) {
        // These two calls run once per instance, so several placed instances repeat them for each
        // id in the update.
        AlarmReceiver.setAlarm(ctxt);
        ContextCompat.startForegroundService(ctxt, new Intent(ctxt, BackgroundServices.class));
        RemoteViews updateViews = new RemoteViews(ctxt.getPackageName(), R.layout.widget_long_transparent);
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(ctxt);
        // If any of the three keys is missing, the instance is still pushed, with only its tap
        // target set over the layout defaults.
        if (mSharedPref.contains("GetInfoFromLatLong") && mSharedPref.contains("GetCurrentCondition") && mSharedPref.contains("GetLongTermAccuWeather")) {
            String mCurBriefInfo = mSharedPref.getString("GetCurrentCondition","");
            String mLatLong = mSharedPref.getString("GetInfoFromLatLong","");
            String mForecast = mSharedPref.getString("GetLongTermAccuWeather","");
            updateWeatherViews(mCurBriefInfo,updateViews,ctxt,appWidgetId,mForecast,mLatLong);
        }
        // The tap target is attached whether or not data was found, so the refresh text responds
        // on an empty widget too.
        final PendingIntent refreshIntent = createRefreshIntent(ctxt, "longtransparent", appWidgetId);
        updateViews.setOnClickPendingIntent(R.id.txtRefresh, refreshIntent);
        mgr.updateAppWidget(appWidgetId, updateViews);
    }

    /**
     * Sets the rain-chance text from the first DailyForecasts entry, taking its Day or Night block
     * according to the DayTime preference.
     */
    public final void updateRainProbability(String json_long,RemoteViews remoteViews,Context context){
        try{
            // Only today's entry is shown, for day or night as stored in the preferences
            JSONObject reader = new JSONObject(json_long);
            JSONArray longTermForecast = reader.getJSONArray("DailyForecasts");
            // Only the pass with i == 0 writes the text; the later entries are read but not shown.
            for (int i = 0; i < 8; i++)
            {
                JSONObject curObj = longTermForecast.getJSONObject(i);
                String daytime = PreferenceManager.getDefaultSharedPreferences(context).getString("DayTime","");
                JSONObject day = curObj.getJSONObject("Day");
                JSONObject night = curObj.getJSONObject("Night");
                // DayTime is compared ignoring case; any other value, including the empty default
                // for a missing key, leaves the rain text unset.
                if (daytime.equalsIgnoreCase("true")) {
                    if(i==0){
                        // RainProbability is read as a string, so a value of 40 shows as "Rain
                        // chance: 40%".
                        remoteViews.setTextViewText(R.id.txtRainprob, "Rain chance: " + day.getString("RainProbability") + "%");
                    }
                } else if (daytime.equalsIgnoreCase("false")) {
                    if(i==0){
                        remoteViews.setTextViewText(R.id.txtRainprob, "Rain chance: " + night.getString("RainProbability") + "%");
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * No set-up runs when the first instance is placed; all drawing goes through onUpdate and
     * onReceive.
     */
    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
