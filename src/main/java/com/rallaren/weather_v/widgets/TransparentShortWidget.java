/*
 * Home-screen widget provider that shows the current temperature, last update time, a condition
 * icon and a location name, all read from JSON strings cached in the default shared preferences.
 * onUpdate runs updateWidget for each instance, which schedules the alarm, starts the background
 * service and fills the views when both cached strings exist. It then wires the refresh button and
 * pushes the views. A refresh tap broadcasts back to this provider with the widget id, and
 * onReceive rebuilds only that instance once four cached keys are present. The unit shown depends
 * on the static MainActivity.tempUnit.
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

public class TransparentShortWidget extends AppWidgetProvider {


	/**
	 * Reads only the first element of the cached condition array, so an empty array leaves every
	 * view untouched. A parse error stops filling at the failing step, and views already set keep
	 * their new values.
	 */
	public void updateViews(String currentObserve, RemoteViews widget, Context context, int appWidgetId, String strLatLong) {


		try {


			JSONArray jArr = new JSONArray(currentObserve);


			if(jArr.length() > 0){

				JSONObject jObj = jArr.getJSONObject(0);

				JSONObject temp = jObj.getJSONObject("Temperature");
				JSONObject tempMetric = temp.getJSONObject("Metric");
				// The value comes from the metric block, so it is in Celsius.
				float temperature = Float.parseFloat(tempMetric
						.getString("Value"));

				Date date = new Date();
				// Gives day/month, then a 12-hour clock time with an AM/PM marker.
				SimpleDateFormat updateTimeFormat = new SimpleDateFormat("dd/MM, hh:mm a");

				DateFormat timeFormat = DateFormat
						.getTimeInstance(DateFormat.MEDIUM);
				timeFormat.format(new Date());

				String time_local_str = updateTimeFormat.format(date);

				int tempInt;

				String weatherIcon = jObj.getString("WeatherIcon");

				widget.setTextViewText(R.id.txtupdateTime, time_local_str);

				// The Celsius path truncates toward zero, so 21.7 shows as 21 and -3.9 as -3. If
				// tempUnit matches neither unit, the temperature text is left as it was.
				if(MainActivity.tempUnit.equals("°C")){
					tempInt =  (int)temperature;

					widget.setTextViewText(R.id.txtTemperature,
							("" + tempInt));
				}
				else if(MainActivity.tempUnit.equals("°F")){
					widget.setTextViewText(R.id.txtTemperature,
							("" + UnitConverter.celsiusToFahrenheit(temperature)));
				}

				// The icon code is zero-padded to two digits, so "7" becomes "07". A non-numeric
				// code throws, and the outer catch then skips the icon and the location.
				String path = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"+String.format("%02d", Integer.parseInt(weatherIcon))+"-s.png";
				Log.d("MainImage",path);

				// load the condition icon into the widget's image view
				RequestCreator
					request = Picasso.with(context).load(path);
				// The loader takes no placeholder with RemoteViews, so it is set on the views directly.
				widget.setImageViewResource(R.id.itemWeatherIcon, R.drawable.weathericon);

				// Passing the instance id lets the loader push the image to that widget when the
				// download finishes, after updateAppWidget has already run.
				int[] ids = {appWidgetId};
				request.into(widget, R.id.itemWeatherIcon, ids);


				// A separate try keeps a bad location string from undoing the temperature and
				// icon. A missing EnglishName shows empty text.
				try {
		    	     
		            Log.e("GetCityInfoFromLatLon", strLatLong);
		            JSONObject json_data = new JSONObject(strLatLong);
		            
		            String location = "";
		            if(json_data.has("EnglishName"))
		            	location = json_data.getString("EnglishName");
					
		            widget.setTextViewText(R.id.txtLocation, location);
	         
		        } catch (Exception e) { 
		            e.getStackTrace();
		        }

			}


		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Explicit broadcast to this provider. onReceive matches on the action and reads the WIDGET_ID
	 * extra.
	 */
	public PendingIntent buildClickIntent(Context context, String action,
			int appWidgetId) {
		Intent intent = new Intent(context, TransparentShortWidget.class);
		intent.putExtra("WIDGET_ID", appWidgetId);
		intent.setAction(action);
		// The widget id is the request code, so each instance has a PendingIntent of its own.
		return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
	}


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds)
			updateWidget(context, appWidgetManager, appWidgetId);
	}
	
	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {
		Log.d(TransparentShortWidget.class.getSimpleName(), "Disable updates for this widget");
	}
	
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The alarm and the foreground service are started on every update of every instance.
		AlarmReceiver.setAlarm(context);
		
		ContextCompat.startForegroundService(context, new Intent(context, BackgroundServices.class));
		
		RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_short_transparent);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// Both keys are required; otherwise the layout keeps its default texts.
		if (prefs.contains("GetCurrentCondition") && prefs.contains("GetInfoFromLatLong")) {
			updateViews(prefs.getString("GetCurrentCondition", ""), widget, context, appWidgetId, prefs.getString("GetInfoFromLatLong", ""));
		}

		// The refresh button is wired even when no data is cached yet.
		widget.setOnClickPendingIntent(R.id.txtRefresh,
				buildClickIntent(context, "automaticWidgetSyncButtonClick",
						appWidgetId));

		appWidgetManager.updateAppWidget(appWidgetId, widget);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches standard widget broadcasts, such as updates to onUpdate; the
		// code below only handles the refresh action.
		super.onReceive(context, intent);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A tap is ignored until all four cached keys exist.
		if (prefs.contains("GetInfoFromLatLong") && prefs.contains("GetCurrentCondition") 
				&& prefs.contains("GetNext24HrWeather") && prefs.contains("GetLongTermAccuWeather")) {
			String action = intent.getAction();
			if ("automaticWidgetSyncButtonClick".equals(action)) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				
				RemoteViews widget = new RemoteViews(context.getPackageName(),
						R.layout.widget_short_transparent);

				String currentObserve = prefs.getString("GetCurrentCondition", "");
				String strLatLong = prefs.getString("GetInfoFromLatLong", "");
				
				Bundle extras = intent.getExtras();
				// Without extras the views are not filled, and the id falls back to 0 for the
				// intent and the update.
				if (null != extras) {
					updateViews(currentObserve, widget, context, extras.getInt("WIDGET_ID"), strLatLong);
				}
				widget.setOnClickPendingIntent(R.id.txtRefresh, buildClickIntent(context, "automaticWidgetSyncButtonClick", intent.getIntExtra("WIDGET_ID", 0)));
				// Only the clicked instance is updated.
				appWidgetManager.updateAppWidget(intent.getIntExtra("WIDGET_ID", 0), widget);
			}
		}
	}
	






}
