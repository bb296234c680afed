/*
 * Draws a home-screen weather widget from JSON strings cached in the default SharedPreferences
 * under three keys: current condition, long-term forecast and location. onUpdate calls
 * updateWidget for each instance. updateWidget schedules the alarm, starts the background service,
 * fills the views when all three keys exist, and attaches a refresh tap. The tap broadcasts back
 * to onReceive with the widget id, and onReceive rebuilds that one instance from the same cache.
 * fillWeatherViews sets temperature, dates, icon and location, and calls setRainProbability for
 * the rain-chance text.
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

public class GradientLongWidget extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling the base class first keeps the standard widget broadcasts, such as update
		// requests, routed to onUpdate; the code below only adds handling for the refresh tap.
		super.onReceive(context, intent);
		SharedPreferences config = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A tap is ignored until all three cached strings exist, so tapping before the first fetch
		// leaves the widget as it is.
		if (config.contains("GetInfoFromLatLong")
				&& config.contains("GetCurrentCondition")
				&& config.contains("GetLongTermAccuWeather")) {
			// Widget button clicked
			if (AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK.equals(intent.getAction())) {
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				// updateAppWidget replaces the whole view set, so any view that fillWeatherViews
				// skips shows its layout default rather than its previous text.
				RemoteViews remoteViews = new RemoteViews(
						context.getPackageName(), R.layout.widget_long_gradient);

				String currentdata;
				String LocationJsonData = config.getString(
						"GetInfoFromLatLong", "");
				String longtermData = config.getString(
						"GetLongTermAccuWeather", "");
				currentdata = config.getString("GetCurrentCondition", "");

				Bundle extras = intent.getExtras();
				// Without extras no views are filled, and no widget has the id 0 it falls back to.
				if (extras != null) {
					int appWidgetId = extras.getInt("WIDGET_ID");
					fillWeatherViews(currentdata, remoteViews, context,
							appWidgetId, longtermData, LocationJsonData);
				}

				// The click handler must be attached to every rebuilt RemoteViews, or the refresh
				// text would stop responding after the first tap.
				remoteViews.setOnClickPendingIntent(R.id.txtRefresh, createRefreshIntent(context, AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK, intent.getIntExtra("WIDGET_ID", 0)));
				// Only the tapped instance is updated.
				appWidgetManager.updateAppWidget(intent.getIntExtra("WIDGET_ID", 0), remoteViews);
			}
		}

	}

	/**
	 * Reads only the first element of the current-condition array, and an empty array leaves every
	 * view untouched. An exception before the location step ends the method through the outer
	 * catch, so later views keep their layout defaults.
	 */
	public void fillWeatherViews(String data, RemoteViews remoteViews,
			Context context, int appWidgetId, String longtermData,
			String LocationJsonData) {
		float temp = 0.0f;
		try {
			JSONArray jsonarray = new JSONArray(data);
			if (jsonarray.length() > 0) {
				JSONObject jsonobject = jsonarray.getJSONObject(0);
				JSONObject jsontemp = jsonobject.getJSONObject("Temperature");
				JSONObject jsontempMetric = jsontemp.getJSONObject("Metric");
				// getString also returns a JSON number as text, which parseFloat then reads; the
				// metric value is treated as Celsius below.
				temp = Float.parseFloat(jsontempMetric.getString("Value"));

				Date today = new Date();
				DateFormat formatterdate = new SimpleDateFormat(
						"EEE dd MMM  yyyy");
				DateFormat formattertime = new SimpleDateFormat("dd/MM, hh:mm a");
				DateFormat localTime = DateFormat.getTimeInstance(
						DateFormat.MEDIUM);
				localTime.format(new Date());

				String txtTodayDate = formatterdate.format(today);
				String txtupdateTime = formattertime.format(today);

				String weathericon = jsonobject.getString("WeatherIcon");

				remoteViews.setTextViewText(R.id.txtTodayDate, txtTodayDate);
				remoteViews.setTextViewText(R.id.txtupdateTime, txtupdateTime);
				// tempUnit is a static field of the activity, and if it is null this call throws
				// and skips icon, rain and location. For "°C" the cast truncates toward zero, so
				// 21.7 shows 21 and -3.8 shows -3; any other unit leaves the temperature view
				// unchanged.
				if (MainActivity.tempUnit.equals("°C")) {
					int tempC = (int) temp;
					String mtempC = tempC + "";
					remoteViews.setTextViewText(R.id.txtTemperature, mtempC);
				} else if (MainActivity.tempUnit.equals("°F")) {
					String tempF = UnitConverter.celsiusToFahrenheit(temp) + "";
					remoteViews.setTextViewText(R.id.txtTemperature, tempF);
				}
				// The icon number is zero-padded to two digits, so "7" becomes "07" and "33" stays
				// "33"; a non-numeric value throws and skips the rest.
				String IconUrl = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"
						+ String.format("%02d", Integer.parseInt(weathericon))
						+ "-s.png";
				Log.d("MainImage", IconUrl);
				int[] appWidgetIds = {appWidgetId};
				RequestCreator request = Picasso.with(context).load(IconUrl);
				// The loader takes no placeholder with RemoteViews, so it is set on the views directly.
				remoteViews.setImageViewResource(R.id.itemWeatherIcon, R.drawable.weathericon);
				// Picasso loads in the background and applies the bitmap to this widget id when it
				// arrives, possibly after this method's views have been pushed.
				request.into(remoteViews,R.id.itemWeatherIcon,appWidgetIds );

				// Forecast errors are caught inside setRainProbability, so they never skip the
				// location step.
				setRainProbability(longtermData, remoteViews, context);

				// A separate try keeps a malformed location string from reaching the outer catch;
				// without "EnglishName" the location shows as empty text.
				try {
					Log.e("GetCityInfoFromLatLon", LocationJsonData);
					JSONObject location = new JSONObject(LocationJsonData);
					String sLocation = "";
					if (location.has("EnglishName")) {
						sLocation = location.getString("EnglishName");
					}
					remoteViews.setTextViewText(R.id.txtLocation, sLocation);
				}

				catch (Exception e) {
					e.getStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Shows today's day or night rain probability, chosen by the "DayTime" preference
	public final void setRainProbability(String longtermData,
			RemoteViews remoteViews, Context context) {
		try {
			JSONObject jRslt = new JSONObject(longtermData);
			JSONArray jDailyFrcs = jRslt.getJSONArray("DailyForecasts");
			// Only entry 0 is written, yet indexes up to 7 are read; fewer than eight days, or a
			// missing "Day" or "Night", makes a call throw, which the catch absorbs after entry
			// 0's text is set.
			for (int i = 0; i < 8; i++) {
				JSONObject jDayFrcs = jDailyFrcs.getJSONObject(i);
				String DayTime;
				SharedPreferences config = PreferenceManager
				.getDefaultSharedPreferences(context);
				DayTime = config.getString("DayTime", "");
				JSONObject jDay = jDayFrcs.getJSONObject("Day");
				JSONObject jNight = jDayFrcs.getJSONObject("Night");
				// The comparison ignores case, so "TRUE" picks the day value; a missing key reads
				// as "" and matches neither branch, leaving the layout text.
				if(DayTime.equalsIgnoreCase("true")){
				if (i == 0) {
					String rainProbability = jDay.getString("RainProbability");
					remoteViews.setTextViewText(R.id.txtRainprob, "Rain chance: " +rainProbability + "%");
				}
				}else if(DayTime.equalsIgnoreCase("false")){
					if (i == 0) {
						String rainProbability = jNight.getString("RainProbability");
						remoteViews.setTextViewText(R.id.txtRainprob, "Rain chance: " +rainProbability + "%");
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static final String AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK = "automaticWidgetSyncButtonClick";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		int count = appWidgetIds.length;
		for (int i = 0; i < count; i++) {
			int widgetId = appWidgetIds[i];
			updateWidget(context, appWidgetManager, widgetId);
		}
	}

	public void updateWidget(Context context, AppWidgetManager appMgr,
			int appWidgetId) {
		// The alarm and the foreground service start on every update, before any views are built,
		// whether or not cached data exists.
		AlarmReceiver.setAlarm(context);
		Intent intent = new Intent(context, BackgroundServices.class);
		ContextCompat.startForegroundService(context, intent);

		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_long_gradient);

		SharedPreferences config = PreferenceManager
				.getDefaultSharedPreferences(context);
		String LocationJsonData = "";
		String longtermData = "";
		// If any key is missing, only the click handler is attached, so a new widget shows layout
		// defaults until data is stored.
		if (config.contains("GetInfoFromLatLong")
				&& config.contains("GetCurrentCondition")
				&& config.contains("GetLongTermAccuWeather")) {
			LocationJsonData = config.getString("GetInfoFromLatLong", "");
			String currentdata = config.getString("GetCurrentCondition", "");
			longtermData = config.getString("GetLongTermAccuWeather", "");
			fillWeatherViews(currentdata, views, context, appWidgetId,
					longtermData, LocationJsonData);
		}
		views.setOnClickPendingIntent(R.id.txtRefresh,
				createRefreshIntent(context,
						AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK, appWidgetId));
		appMgr.updateAppWidget(appWidgetId, views);
	}

	public PendingIntent createRefreshIntent(Context context, String action,
			int appWidgetId) {
		// Generate an intent for processing the button-click event
		Intent intent = new Intent(context, GradientLongWidget.class);
		// Pass the appWidgetId as an ID into the intent. It will be used
		// later in the onReceive method for updating the App Widget
		intent.putExtra("WIDGET_ID", appWidgetId);
		// onReceive matches on this action, and the explicit target class means only this provider
		// receives the broadcast.
		intent.setAction(action);
		// The widget id is the request code, so each instance has a PendingIntent of its own.
		return PendingIntent.getBroadcast(context, appWidgetId,
				intent, 0);
	}

}
