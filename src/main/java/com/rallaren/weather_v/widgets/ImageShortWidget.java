/*
 * Drives a compact home-screen weather widget that shows the update time, temperature, icon and
 * location from JSON that other code saves in the default shared preferences. onUpdate redraws
 * each instance through updateWidget, which also sets the alarm and starts the background service.
 * A tap on the refresh text sends a broadcast from createRefreshIntent back to onReceive, which
 * redraws only that instance. Both paths fill the views in updateWeatherViews, which needs the
 * current-conditions array and the location lookup.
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
 * Each redraw pushes a complete new RemoteViews, so a field left unset in that pass shows the
 * layout's default.
 */
public class ImageShortWidget extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base call first routes standard update broadcasts to onUpdate; the custom action is
        // handled below.
        super.onReceive(context, intent);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A tap is handled only when all four keys exist, although this path reads just two of
        // them and updateWidget checks only those two.
        if (sp.contains("GetInfoFromLatLong") && sp.contains("GetCurrentCondition") && sp.contains("GetNext24HrWeather") && sp.contains("GetLongTermAccuWeather")) {
            // The action must match the string that createRefreshIntent puts on the tap intent.
            if("automaticWidgetSyncButtonClick".equals(intent.getAction())){
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.image_short_widget);
                String mCurBriefInfo = sp.getString("GetCurrentCondition", "");
                String mLatLong = sp.getString("GetInfoFromLatLong", "");

                Bundle extras = intent.getExtras();
                // Without extras no text is set, and no widget has the id 0 it falls back to.
                if (extras != null) {
                    // A missing "WIDGET_ID" key yields 0 as the widget id for the icon request.
                    updateWeatherViews(mCurBriefInfo, remoteViews, context, extras.getInt("WIDGET_ID"),mLatLong);
                }
                // The click handler is attached again because the new RemoteViews replaces the old
                // one; without it the refresh text would respond only once.
                remoteViews.setOnClickPendingIntent(R.id.txtRefresh, createRefreshIntent(context, "automaticWidgetSyncButtonClick", intent.getIntExtra("WIDGET_ID", 0)));
                // Only the tapped instance is updated.
                appWidgetManager.updateAppWidget(intent.getIntExtra("WIDGET_ID", 0), remoteViews);
            }
        }
    }

    /**
     * Fills the update time, temperature, icon and location from the first element of the
     * current-conditions array. One try block holds all steps, so the first failure stops the
     * rest, and an empty array sets nothing.
     */
    public void updateWeatherViews(String condition, RemoteViews updateViews, Context context, int appWidgetId,String curLocalInfo){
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
                DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                String formattedTime = timeFormat.format(new Date());
                // hh is a 12-hour clock and a adds the AM/PM marker, so 14:05 on the fifth of
                // March shows as "05/03, 02:05 PM".
                SimpleDateFormat updateTimeFormat = new SimpleDateFormat("dd/MM, hh:mm a");
                String formattedUpdateTime = updateTimeFormat.format(date);
                String currentWeatherIcon = curObj.getString("WeatherIcon");
                updateViews.setTextViewText(R.id.txtupdateTime, formattedUpdateTime);

                // Setting temperature
                if (MainActivity.tempUnit.equals("°C")) {
                    // The cast truncates toward zero, so 23.7 shows as "23" and -0.5 as "0".
                    curTemp = curTemp + (int) temp;
                    updateViews.setTextViewText(R.id.txtTemperature, curTemp);
                } else if (MainActivity.tempUnit.equals("°F")) {
                    // The stored value is Celsius and UnitConverter gives the Fahrenheit text; if
                    // tempUnit holds neither symbol, the temperature text stays unset.
                    curTemp = curTemp + UnitConverter.celsiusToFahrenheit(temp);
                    updateViews.setTextViewText(R.id.txtTemperature, curTemp);
                }

                //Weather icon
                // The icon number is padded to two digits, so "7" becomes "07". A non-numeric
                // value throws and skips the location step.
                final RequestCreator request = Picasso.with(context).load("http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"+String.format("%02d", Integer.parseInt(currentWeatherIcon))+"-s.png");
                // The loader takes no placeholder with RemoteViews, so it is set on the views directly.
                updateViews.setImageViewResource(R.id.itemWeatherIcon, R.drawable.weathericon);
                // Picasso fetches in the background and pushes the image to the given widget id
                // itself, so the icon may appear after the rest of the views.
                request.into(updateViews, R.id.itemWeatherIcon, new int[]{appWidgetId});


                //set updated location
                try {
                    Log.e("GetCityInfoFromLatLon", curLocalInfo);
                    // The location has its own try block, so a malformed lookup leaves only the
                    // location text unset.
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
        Intent intent = new Intent(context, ImageShortWidget.class);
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
        // These run once per instance, so several placed instances repeat them for each id.
        AlarmReceiver.setAlarm(ctxt);
        ContextCompat.startForegroundService(ctxt, new Intent(ctxt, BackgroundServices.class));
        RemoteViews updateViews = new RemoteViews(ctxt.getPackageName(), R.layout.image_short_widget);
        SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(ctxt);
        // Only the two keys this widget reads are required; without them the instance is pushed
        // with just its tap target over the layout defaults.
        if (mSharedPref.contains("GetCurrentCondition") && mSharedPref.contains("GetInfoFromLatLong")) {

            String mCurBriefInfo, mLatLong;
            mCurBriefInfo = mSharedPref.getString("GetCurrentCondition","");
            mLatLong = mSharedPref.getString("GetInfoFromLatLong","");
            updateWeatherViews(mCurBriefInfo,updateViews,ctxt,appWidgetId,mLatLong);
        }
        // The tap target is attached whether or not data was found, so the refresh text responds
        // on an empty widget too.
        final PendingIntent refreshIntent = createRefreshIntent(ctxt, "automaticWidgetSyncButtonClick", appWidgetId);
        updateViews.setOnClickPendingIntent(R.id.txtRefresh, refreshIntent);
        mgr.updateAppWidget(appWidgetId, updateViews);
    }

    /**
     * No set-up runs when the first instance is placed; drawing happens through onUpdate and
     * onReceive.
     */
    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }
}
