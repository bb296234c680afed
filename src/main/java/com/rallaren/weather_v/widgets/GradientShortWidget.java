/*
 * Draws a smaller weather widget showing temperature, update time, icon and location from JSON
 * cached in the default SharedPreferences. onUpdate calls updateWidget for each instance.
 * updateWidget schedules the alarm, starts the background service, fills the views when the
 * condition and location keys exist, and attaches a refresh tap. The tap broadcasts back to
 * onReceive with the widget id, and onReceive rebuilds just that instance from the same cache.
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

public class GradientShortWidget extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling the base class first keeps the standard widget broadcasts routed to onUpdate;
		// the code below only handles the refresh tap.
		super.onReceive(context, intent);
		SharedPreferences config = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A tap needs four keys, although only the condition and location strings are read;
		// updateWidget needs two, so a scheduled update can draw data that a tap will not redraw.
		if (config.contains("GetInfoFromLatLong")
				&& config.contains("GetCurrentCondition")
				&& config.contains("GetNext24HrWeather")
				&& config.contains("GetLongTermAccuWeather")) {
			// Widget button clicked
			if (AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK.equals(intent.getAction())) {
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				RemoteViews remoteViews = new RemoteViews(
						context.getPackageName(), R.layout.widget_short_gradient);

				String currentdata;
				String LocationJsonData = config.getString(
						"GetInfoFromLatLong", "");
				currentdata = config.getString("GetCurrentCondition", "");

				Bundle extras = intent.getExtras();
				// Without extras no views are filled, and no widget has the id 0 it falls back to.
				if (extras != null) {
					int appWidgetId = extras.getInt("WIDGET_ID");
					fillWeatherViews(currentdata, remoteViews, context,
							appWidgetId, LocationJsonData);
				}
				// Rebuilt views carry no earlier state, so the click handler is attached again
				// here.
				remoteViews.setOnClickPendingIntent(R.id.txtRefresh, createRefreshIntent(context, AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK, intent.getIntExtra("WIDGET_ID", 0)));
				// Only the tapped instance is updated.
				appWidgetManager.updateAppWidget(intent.getIntExtra("WIDGET_ID", 0), remoteViews);
			}
		}

	}

	/**
	 * Uses only the first element of the current-condition array, and an empty array leaves every
	 * view unchanged. An exception before the location step skips every later view.
	 */
	public void fillWeatherViews(String data, RemoteViews remoteViews,
			Context context, int appWidgetId, 
			String LocationJsonData) {
		float temp = 0.0f;
		try {
			JSONArray jsonarray = new JSONArray(data);
			if (jsonarray.length() > 0) {
				JSONObject jsonobject = jsonarray.getJSONObject(0);
				JSONObject jsontemp = jsonobject.getJSONObject("Temperature");
				JSONObject jsontempMetric = jsontemp.getJSONObject("Metric");
				// getString returns a JSON number as text too; the value is treated as Celsius.
				temp = Float.parseFloat(jsontempMetric.getString("Value"));

				Date today = new Date();

				// The pattern uses a 12-hour clock with an AM/PM marker, in the default locale and
				// time zone.
				DateFormat formattertime = new SimpleDateFormat("dd/MM, hh:mm a");
				DateFormat localTime = DateFormat.getTimeInstance(
						DateFormat.MEDIUM);
				localTime.format(new Date());

				String txtupdateTime = formattertime.format(today);
				String weathericon = jsonobject.getString("WeatherIcon");

				remoteViews.setTextViewText(R.id.txtupdateTime, txtupdateTime);
				// A null static unit throws here, skipping the icon and location. For "°C" the
				// cast truncates toward zero, so 21.7 shows 21; any other unit leaves the view
				// unchanged.
				if (MainActivity.tempUnit.equals("°C")) {
					int tempC = (int) temp;
					String mtempC = tempC + "";
					remoteViews.setTextViewText(R.id.txtTemperature, mtempC);
				} else if (MainActivity.tempUnit.equals("°F")) {
					String tempF = UnitConverter.celsiusToFahrenheit(temp) + "";
					remoteViews.setTextViewText(R.id.txtTemperature, tempF);
				}
				
				// "7" becomes "07"; a non-numeric icon value throws and skips the rest.
				String IconUrl = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"
						+ String.format("%02d", Integer.parseInt(weathericon))
						+ "-s.png";
				Log.d("MainImage", IconUrl);
				int[] appWidgetIds = {appWidgetId};
				RequestCreator request = Picasso.with(context).load(IconUrl);
				// The loader takes no placeholder with RemoteViews, so it is set on the views directly.
				remoteViews.setImageViewResource(R.id.itemWeatherIcon, R.drawable.weathericon);
				// The bitmap is applied to this widget id in the background, possibly after these
				// views are pushed.
				request.into(remoteViews,R.id.itemWeatherIcon,appWidgetIds );

				// A separate try keeps a bad location string from reaching the outer catch;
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
		AlarmReceiver.setAlarm(context);
		Intent intent = new Intent(context, BackgroundServices.class);
		ContextCompat.startForegroundService(context, intent);

		// Get the layout for the App Widget and attach an on-click listener
		// to the button
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_short_gradient);

		SharedPreferences config = PreferenceManager
				.getDefaultSharedPreferences(context);
		String LocationJsonData = "";
		// Only two keys are checked here, unlike the four in onReceive.
		if (config.contains("GetCurrentCondition") && config.contains("GetInfoFromLatLong")) {
			LocationJsonData = config.getString("GetInfoFromLatLong", "");
			String currentdata = config.getString("GetCurrentCondition", "");
			fillWeatherViews(currentdata, views, context, appWidgetId,
					LocationJsonData);
		}
		views.setOnClickPendingIntent(R.id.txtRefresh,
				createRefreshIntent(context,
						AUTOMATIC_WIDGET_SYNC_BUTTON_CLICK, appWidgetId));
		appMgr.updateAppWidget(appWidgetId, views);
	}

	public PendingIntent createRefreshIntent(Context context, String action,
			int appWidgetId) {
		// Generate an intent for processing the button-click event
		Intent intent = new Intent(context, GradientShortWidget.class);
		// Pass the appWidgetId as an ID into the intent. It will be used
		// later in the onReceive method for updating the App Widget
		intent.putExtra("WIDGET_ID", appWidgetId);
		// onReceive matches on this action, and the explicit class means only this provider
		// receives it.
		intent.setAction(action);
		// The widget id is the request code, so each instance has a PendingIntent of its own.
		return PendingIntent.getBroadcast(context, appWidgetId,
				intent, 0);
	}

}
