/*
 * Shows an extended forecast screen for the stored location. It puts the city, country and region
 * from LocationData in a header, then uses the "pos" intent extra to choose a parser: a stored
 * hourly JSON array (1) or a stored daily forecast object (2). Either parser turns its data into a
 * list of string maps and hands it to a RecyclerView adapter. When the "daybtnclick" extra is 0,
 * hourly rows come from a default-preferences entry or, if that key is missing, from
 * FetchHourlyTask. That task downloads the 72-hour forecast off the main thread, then passes the
 * text to parseHourlyJson. parseHourlyJson fills cachedHourlyList, which onPostExecute then reads
 * to decide whether to store the reply.
 */
package com.rallaren.weather_v.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.weather_v.utils.AppUtils;
import com.rallaren.weather_v.utils.ApiConfig;
import com.rallaren.weather_v.utils.LocationData;

import app.weather.listeners.KnowMoreCloseListener;
import app.weather.ui.DailyForecastAdapter;
import app.weather.ui.HourlyWeatherAdapter;

import com.rallaren.weather_v.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each parsed row is a HashMap from fixed string keys to the JSON values as text, so adapters read
 * fields by the same key names used here.
 */
public class KnwMoreActivity extends AppCompatActivity {

	public TextView cityCountryText,weatherTypeText;
	public LocationData locationData;
	public String city,country,region;
	/**
	 * Holds the "pos" extra: 1 builds the hourly list, 2 the daily list, and any other value,
	 * including the default 0, builds neither.
	 */
	public int forecastType;
	/**
	 * Stays null unless the pos == 1 branch finds non-empty stored hourly text.
	 */
	public ArrayList<HashMap<String, String>> hourlyList = null;
	/**
	 * Stays null unless the pos == 2 branch finds non-empty stored daily text.
	 */
	public ArrayList<HashMap<String, String>> dailyList = null;
	public RecyclerView recyclerView;
	public LinearLayout emptyLayout;

	/**
	 * Replaced with a new list on every parseHourlyJson call and null before the first one;
	 * onPostExecute reads it right after parsing to decide whether to save the reply.
	 */
	public ArrayList<HashMap<String, String>> cachedHourlyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which return null until the layout is
		// inflated.
		setContentView(R.layout.activity_knw_more);
		
		// Every location value and stored forecast used on this screen is read through this one
		// instance.
		this.locationData = new LocationData(this);
				
		cityCountryText = findViewById(R.id.cityCountrytxt);
		weatherTypeText = findViewById(R.id.weatherTypetxt);
		recyclerView = findViewById(R.id.myRecyclerView);
		emptyLayout = findViewById(R.id.layEmpty);
		
		country = locationData.getCountry();
		city = locationData.getCity();
		region = locationData.getRegion();
		
		// For example, city "Oslo" and country "Norway" give the builder "Oslo Norway,", which
		// goes to the helper together with region and the target view.
		AppUtils.appendAndSetText(new StringBuilder().append(city).append(" ").append(country).append(","),
				region, cityCountryText);
		
		weatherTypeText.setVisibility(View.VISIBLE);

		//Toolbar
		final Toolbar toolbar = findViewById(R.id.knw_toolbar);
		// The toolbar has to be installed as the action bar first, so that getSupportActionBar on
		// the following lines returns this toolbar's bar.
		KnwMoreActivity.this.setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.navy));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new KnowMoreCloseListener(this));

		// strDate is declared outside both branches so the daily loop can set it; it gets only the
		// first day's sunset, formatted.
		Intent intent = getIntent();String strDate = null;
		forecastType = intent.getIntExtra("pos", 0);
		if (forecastType == 1){
			weatherTypeText.setText("Hourly Weather");
			// An empty stored string skips parsing, so no adapter is set and emptyLayout keeps
			// whatever visibility the layout gives it.
			if (!locationData.getHourlyForecast().isEmpty()) {
				String hourlyForecast = locationData.getHourlyForecast();
				hourlyList = new ArrayList<HashMap<String, String>>();

				try {
					Log.e("GetNext24HrWeather",hourlyForecast);
					// Expects a top-level array with one object per hour. A missing key makes
					// getString or getJSONObject throw, which jumps to the catch before the
					// adapter is set.
					JSONArray array = new JSONArray(hourlyForecast);
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						HashMap<String, String> hourlyForecastinner = new HashMap<String, String>();
						hourlyForecastinner.put("DateTime", json.getString("DateTime"));
						hourlyForecastinner.put("EpochDateTime", json.getString("EpochDateTime"));
						hourlyForecastinner.put("WeatherIcon", json.getString("WeatherIcon"));
						hourlyForecastinner.put("IconPhrase", json.getString("IconPhrase"));
						hourlyForecastinner.put("IsDaylight", json.getString("IsDaylight"));
						hourlyForecastinner.put("RelativeHumidity", json.getString("RelativeHumidity"));

						JSONObject jsonObjTemp =json.getJSONObject("Temperature");
						hourlyForecastinner.put("Temp_Value", jsonObjTemp.getString("Value"));
						hourlyForecastinner.put("Temp_Unit", jsonObjTemp.getString("Unit"));

						JSONObject jsonObjWind = json.getJSONObject("Wind");
						// optJSONObject returns null when "Speed" is absent, so the getString
						// below then throws a NullPointerException, which the same generic catch
						// receives.
						JSONObject jsonObjSpeed= jsonObjWind.optJSONObject("Speed");
						hourlyForecastinner.put("Speed_Value", jsonObjSpeed.getString("Value"));
						hourlyForecastinner.put("Speed_Unit", jsonObjSpeed.getString("Unit"));

						JSONObject jsonObjDirec= jsonObjWind.getJSONObject("Direction");
						hourlyForecastinner.put("windDirec_Degrees", jsonObjDirec.getString("Degrees"));
						hourlyForecastinner.put("windDirec_Localized", jsonObjDirec.getString("Localized"));

						JSONObject jsonObjVisibility= json.getJSONObject("Visibility");
						hourlyForecastinner.put("Visibility_Value", jsonObjVisibility.getString("Value"));
						hourlyForecastinner.put("Visibility_Unit", jsonObjVisibility.getString("Unit"));

						hourlyForecastinner.put("UVIndex", json.getString("UVIndex"));
						hourlyForecastinner.put("UVIndexText", json.getString("UVIndexText"));
						hourlyForecastinner.put("CloudCover", json.getString("CloudCover"));
						hourlyForecastinner.put("RainProbability", json.getString("RainProbability"));
						hourlyForecastinner.put("SnowProbability", json.getString("SnowProbability"));
						hourlyForecastinner.put("IceProbability", json.getString("IceProbability"));

						JSONObject jsonObjRain= json.getJSONObject("Rain");
						hourlyForecastinner.put("Rain_Value", jsonObjRain.getString("Value"));
						hourlyForecastinner.put("Rain_Unit", jsonObjRain.getString("Unit"));

						JSONObject jsonObjIce= json.getJSONObject("Ice");
						hourlyForecastinner.put("Ice_Value", jsonObjIce.getString("Value"));
						hourlyForecastinner.put("Ice_Unit", jsonObjIce.getString("Unit"));

						JSONObject jsonObjSnow= json.getJSONObject("Snow");
						hourlyForecastinner.put("Snow_Value", jsonObjSnow.getString("Value"));
						hourlyForecastinner.put("Snow_Unit", jsonObjSnow.getString("Unit"));

						JSONObject jsonObjDewPoint= json.getJSONObject("DewPoint");
						hourlyForecastinner.put("DewPoint_Value", jsonObjDewPoint.getString("Value"));
						hourlyForecastinner.put("DewPoint_Unit", jsonObjDewPoint.getString("Unit"));

						hourlyList.add(hourlyForecastinner);
					}
					// The adapter is built only after the whole loop succeeds, so a failure
					// partway through shows no rows at all, even if some were already added to
					// hourlyList.
					HourlyWeatherAdapter adapter = new HourlyWeatherAdapter(hourlyList, this);
					recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
					recyclerView.setAdapter(adapter);
					// A valid but empty array gives an empty list, which shows emptyLayout in
					// place of the rows.
					if (hourlyList.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.getStackTrace();
				}

			}
		}

		// This is a separate if rather than an else-if; because forecastType holds a single value,
		// at most one of the two branches runs.
		if (forecastType == 2){
			weatherTypeText.setText("Daily Weather");
			if (!locationData.getDailyForecast().isEmpty()) {
				String longTermForecast = locationData.getDailyForecast();
				dailyList = new ArrayList<HashMap<String, String>>();

				try {
					Log.e("GetLongTermAccuWeather",longTermForecast);
					// Daily text is an object, not an array; its "DailyForecasts" array holds one
					// element per day.
					JSONObject jsonObject = new JSONObject(longTermForecast);
					JSONArray DailyForecasts = jsonObject.getJSONArray("DailyForecasts");
					for (int i = 0; i < DailyForecasts.length(); i++) {
						JSONObject json = DailyForecasts.getJSONObject(i);
						HashMap<String, String> dailyForecastinner = new HashMap<String, String>();
						dailyForecastinner.put("Date", json.getString("Date"));
						dailyForecastinner.put("EpochDate", json.getString("EpochDate"));

						JSONObject jsonObjSun = json.getJSONObject("Sun");
						dailyForecastinner.put("Sun_Rise", jsonObjSun.getString("Rise"));
						dailyForecastinner.put("Sun_Set", jsonObjSun.getString("Set"));

						JSONObject jsonObjMoon = json.getJSONObject("Moon");
						dailyForecastinner.put("Moon_Rise", jsonObjMoon.getString("Rise"));
						dailyForecastinner.put("Moon_Set", jsonObjMoon.getString("Set"));
						dailyForecastinner.put("Moon_Phase", jsonObjMoon.getString("Phase"));
						dailyForecastinner.put("Moon_Age", jsonObjMoon.getString("Age"));

						JSONObject jsonObjTemperature = json.getJSONObject("Temperature");
						JSONObject jsonObjMinimum = jsonObjTemperature.getJSONObject("Minimum");
						// The minimum is cut to a whole number: "21.7" parses to 21.7f and casts
						// to 21, giving "21", while "-3.8" gives "-3", since the cast truncates
						// toward zero. A non-numeric value throws and ends the branch.
						dailyForecastinner.put("TempMin_Value", String.valueOf((int)Float.parseFloat(jsonObjMinimum.getString("Value"))));
						dailyForecastinner.put("TempMin_Unit", jsonObjMinimum.getString("Unit"));

						JSONObject jsonObjMaximum = jsonObjTemperature.getJSONObject("Maximum");
						// The maximum is stored as the raw text, so TempMax_Value can keep
						// decimals that TempMin_Value drops.
						dailyForecastinner.put("TempMax_Value", jsonObjMaximum.getString("Value"));
						dailyForecastinner.put("TempMax_Unit", jsonObjMaximum.getString("Unit"));

						//SunHour
						dailyForecastinner.put("SunHour", json.getString("HoursOfSun"));
						JSONObject jsonObjRealFeel = json.getJSONObject("RealFeelTemperature");
						JSONObject jsonObjRealFeelMin = jsonObjRealFeel.getJSONObject("Minimum");
						// The RealFeel minimum is truncated the same way as TempMin_Value; the
						// RealFeel maximum is not read.
						dailyForecastinner.put("TempChill_Value", String.valueOf((int)Float.parseFloat(jsonObjRealFeelMin.getString("Value"))));


						JSONObject jsonObjDegreeDays = json.getJSONObject("DegreeDaySummary");
						JSONObject jsonObjHeat = jsonObjDegreeDays.getJSONObject("Heating");
						dailyForecastinner.put("Heating_Value", jsonObjHeat.getString("Value"));
						dailyForecastinner.put("Heating_Unit", jsonObjHeat.getString("Unit"));

						JSONObject jsonObjCooling = jsonObjDegreeDays.getJSONObject("Cooling");
						dailyForecastinner.put("Cooling_Value", jsonObjCooling.getString("Value"));
						dailyForecastinner.put("Cooling_Unit", jsonObjCooling.getString("Unit"));


						// Only the first AirAndPollen entry (index 0) is stored, and the array is
						// looked up again for each of the five keys. A missing array gives null
						// and a NullPointerException; an empty one makes getJSONObject(0) throw.
						dailyForecastinner.put("AirPollenName",   json.optJSONArray("AirAndPollen").getJSONObject(0).getString("Name"));

						dailyForecastinner.put("AirPollenValue",
								json.optJSONArray("AirAndPollen").getJSONObject(0).getString("Value"));

						dailyForecastinner.put("Airpollencategory",   json.optJSONArray("AirAndPollen").getJSONObject(0).getString("Category"));

						dailyForecastinner.put("AirPollenCategoryVal",   json.optJSONArray("AirAndPollen").getJSONObject(0).getString("CategoryValue"));

						dailyForecastinner.put("AirPollenType",   json.optJSONArray("AirAndPollen").getJSONObject(0).getString("Type"));


						JSONObject jsonObjDay = json.getJSONObject("Day");
						dailyForecastinner.put("Day_Icon", jsonObjDay.getString("Icon"));
						dailyForecastinner.put("Day_IconPhrase", jsonObjDay.getString("IconPhrase"));
						dailyForecastinner.put("Day_ShortPhrase", jsonObjDay.getString("ShortPhrase"));
						dailyForecastinner.put("Day_LongPhrase", jsonObjDay.getString("LongPhrase"));
						dailyForecastinner.put("Day_PrecipitationProbability", jsonObjDay.getString("PrecipitationProbability"));
						dailyForecastinner.put("Day_ThunderstormProbability", jsonObjDay.getString("ThunderstormProbability"));
						dailyForecastinner.put("Day_RainProbability", jsonObjDay.getString("RainProbability"));
						dailyForecastinner.put("Day_SnowProbability", jsonObjDay.getString("SnowProbability"));
						dailyForecastinner.put("Day_IceProbability", jsonObjDay.getString("IceProbability"));
						// On Android's org.json, getString on a nested object returns its JSON
						// text, so Day_Wind holds the whole Wind object serialized as a string.
						dailyForecastinner.put("Day_Wind", jsonObjDay.getString("Wind"));

						JSONObject jsonObjDayWind = jsonObjDay.getJSONObject("Wind");
						JSONObject jsonObjDaySpeed= jsonObjDayWind.optJSONObject("Speed");
						dailyForecastinner.put("DayWindSpeed_Value", jsonObjDaySpeed.getString("Value"));
						dailyForecastinner.put("DayWindSpeed_Unit", jsonObjDaySpeed.getString("Unit"));

						// optJSONObject gives null if "Direction" is missing, and the getString
						// calls after it then throw into the outer catch.
						JSONObject jsonObjDayWinDirection= jsonObjDayWind.optJSONObject("Direction");
						dailyForecastinner.put("DayWinDirection_Degree", jsonObjDayWinDirection.getString("Degrees"));
						// The day stores the "English" direction name, while the night, further down,
						// stores "Localized".
						dailyForecastinner.put("DayWinDirection_English", jsonObjDayWinDirection.getString("English"));

						JSONObject jsonObjDayRain= jsonObjDay.getJSONObject("Rain");
						dailyForecastinner.put("DayRain_Value", jsonObjDayRain.getString("Value"));
						dailyForecastinner.put("DayRain_Unit", jsonObjDayRain.getString("Unit"));

						JSONObject jsonObjDaySnow= jsonObjDay.getJSONObject("Snow");
						dailyForecastinner.put("DaySnow_Value", jsonObjDaySnow.getString("Value"));
						dailyForecastinner.put("DaySnow_Unit", jsonObjDaySnow.getString("Unit"));

						JSONObject jsonObjDayIce= jsonObjDay.getJSONObject("Ice");
						dailyForecastinner.put("DayIce_Value", jsonObjDayIce.getString("Value"));
						dailyForecastinner.put("DayIce_Unit", jsonObjDayIce.getString("Unit"));

						dailyForecastinner.put("DayHoursOfRain", jsonObjDay.getString("HoursOfRain"));
						dailyForecastinner.put("DayHoursOfSnow", jsonObjDay.getString("HoursOfSnow"));
						dailyForecastinner.put("DayHoursOfIce", jsonObjDay.getString("HoursOfIce"));
						dailyForecastinner.put("DayCloudCover", jsonObjDay.getString("CloudCover"));

						// Hours of precipitation are truncated like the temperatures, so "1.5"
						// becomes "1" and "0.5" becomes "0".
						StringBuilder sbDay = new StringBuilder(
								String.valueOf((int)Float.parseFloat(jsonObjDay.getString("HoursOfPrecipitation"))));
						dailyForecastinner.put("DayHoursOfPrecipitation", sbDay.toString());


						JSONObject jsonObjNight = json.getJSONObject("Night");
						dailyForecastinner.put("Night_Icon", jsonObjNight.getString("Icon"));
						dailyForecastinner.put("Night_IconPhrase", jsonObjNight.getString("IconPhrase"));
						dailyForecastinner.put("Night_ShortPhrase", jsonObjNight.getString("ShortPhrase"));
						dailyForecastinner.put("Night_LongPhrase", jsonObjNight.getString("LongPhrase"));
						dailyForecastinner.put("Night_PrecipitationProbability", jsonObjNight.getString("PrecipitationProbability"));
						dailyForecastinner.put("Night_ThunderstormProbability", jsonObjNight.getString("ThunderstormProbability"));
						dailyForecastinner.put("Night_RainProbability", jsonObjNight.getString("RainProbability"));
						dailyForecastinner.put("Night_SnowProbability", jsonObjNight.getString("SnowProbability"));
						dailyForecastinner.put("Night_IceProbability", jsonObjNight.getString("IceProbability"));

						JSONObject jsonObjNightWind = jsonObjNight.getJSONObject("Wind");
						// Same null-then-throw path as the day wind if the night "Speed" object is
						// missing.
						JSONObject jsonObjNightSpeed= jsonObjNightWind.optJSONObject("Speed");
						dailyForecastinner.put("NightWindSpeed_Value", jsonObjNightSpeed.getString("Value"));
						dailyForecastinner.put("NightWindSpeed_Unit", jsonObjNightSpeed.getString("Unit"));

						JSONObject jsonObjNightWinDirection= jsonObjNightWind.optJSONObject("Direction");
						dailyForecastinner.put("NightWindDirection_Degrees", jsonObjNightWinDirection.getString("Degrees"));
						dailyForecastinner.put("NightWindDirection_Localized", jsonObjNightWinDirection.getString("Localized"));

						JSONObject jsonObjNightRain= jsonObjNight.getJSONObject("Rain");
						dailyForecastinner.put("NightRain_Value", jsonObjNightRain.getString("Value"));
						dailyForecastinner.put("NightRain_Unit", jsonObjNightRain.getString("Unit"));

						JSONObject jsonObjNightSnow= jsonObjNight.getJSONObject("Snow");
						dailyForecastinner.put("NightSnow_Value", jsonObjNightSnow.getString("Value"));
						dailyForecastinner.put("NightSnow_Unit", jsonObjNightSnow.getString("Unit"));

						JSONObject jsonObjNightIce= jsonObjNight.getJSONObject("Ice");
						dailyForecastinner.put("NightIce_Value", jsonObjNightIce.getString("Value"));
						dailyForecastinner.put("NightIce_Unit", jsonObjNightIce.getString("Unit"));

						dailyForecastinner.put("NightHoursOfRain", jsonObjNight.getString("HoursOfRain"));
						dailyForecastinner.put("NightHoursOfSnow", jsonObjNight.getString("HoursOfSnow"));
						dailyForecastinner.put("NightHoursOfIce", jsonObjNight.getString("HoursOfIce"));
						dailyForecastinner.put("NightCloudCover", jsonObjNight.getString("CloudCover"));

						// Night hours of precipitation use the same truncation as the day, so both
						// keys hold whole numbers.
						StringBuilder sb = new StringBuilder(
								String.valueOf((int)Float.parseFloat(jsonObjNight.getString("HoursOfPrecipitation"))));
						dailyForecastinner.put("NightHoursOfPrecipitation", sb.toString());


						// The pattern treats "+05:30" as literal text rather than as an offset.
						// Only timestamps ending in exactly that suffix parse, and they are read
						// in the device's default time zone.
						SimpleDateFormat isoFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+05:30'");
						SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

						// Only the first day's sun times are formatted. A ParseException here is
						// caught locally, so the loop goes on and strDate stays null.
						if (i == 0){
							try {
								Date date = isoFormat.parse(jsonObjSun.getString("Rise"));
								System.out.println(date);
								String strRise	=	shortFormat.format(date);

							} catch (ParseException e) {
								e.printStackTrace();
							}

							try {
								// On success strDate holds the first day's sunset as "yyyy-MM-dd
								// HH:mm", reformatted from the parsed Date.
								Date date = isoFormat.parse(jsonObjSun.getString("Set"));
								System.out.println(date);
								strDate	=	shortFormat.format(date);

							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						dailyList.add(dailyForecastinner);
					}
					// Unlike the hourly branch, this one does not change emptyLayout's visibility,
					// even when the list comes out empty.
					DailyForecastAdapter adapter = new DailyForecastAdapter(dailyList, this);
					recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
					recyclerView.setAdapter(adapter);

				} catch (Exception e) {
					e.getStackTrace();
				}

			}

		}

		//When Day button clicked
		if(this.getIntent().getIntExtra("daybtnclick", -1) == 0){
			// This block runs after the pos branches and independently of them, so its adapter
			// replaces any set above. The default of -1 keeps it off when the extra is absent.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Once the key exists, the stored text is reused and no request is made from this
			// screen. FetchHourlyTask writes this same key after each fetch that gave rows.
			if (preferences.contains("getWeatherDataMoreThan2Days")) {
				weatherTypeText.setText("Hourly Weather");
				String strHourlyFcastInfo = preferences.getString("getWeatherDataMoreThan2Days", "");
				// The cached text is parsed on the main thread, straight into the recycler view.
				parseHourlyJson(strHourlyFcastInfo);
			} else {
				weatherTypeText.setText("Hourly Weather");
				// No arguments are passed because doInBackground builds its URL from locationData.
				// execute must be called on the main thread, which onCreate runs on.
				new FetchHourlyTask().execute(new String[0]);
			}
		}
	}// OnCreate End

	/**
	 * Parses a JSON array of hourly objects into a new cachedHourlyList, using the same keys as
	 * the pos == 1 branch, and binds it to the recycler view. It touches views, so it must run on
	 * the main thread. A null or malformed response throws inside the try, so no adapter is set.
	 */
	public final void parseHourlyJson(String response) {
		// A new list on each call means onPostExecute sees only the rows from the reply just
		// parsed, never rows left over from the cache.
		cachedHourlyList = new ArrayList<HashMap<String, String>>();
		ArrayList<String> longTermForecastValues = new ArrayList<String>();
		ArrayList<String> longTermForecastNext26Hr = new ArrayList<String>();
		ArrayList<String> next24HrToNext48Hr = new ArrayList<String>();
		ArrayList<String> next48HrToNext72Hr1 = new ArrayList<String>();
		ArrayList<String> next24Hr = new ArrayList<String>();

		try {
			JSONArray array = new JSONArray(response);
			String epochTimes = null;
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				HashMap<String, String> hourlyForecastinner = new HashMap<String, String>();
				hourlyForecastinner.put("DateTime", json.getString("DateTime"));
				hourlyForecastinner.put("EpochDateTime", json.getString("EpochDateTime"));
				hourlyForecastinner.put("WeatherIcon", json.getString("WeatherIcon"));
				hourlyForecastinner.put("IconPhrase", json.getString("IconPhrase"));
				hourlyForecastinner.put("IsDaylight", json.getString("IsDaylight"));
				hourlyForecastinner.put("RelativeHumidity", json.getString("RelativeHumidity"));

				//Temperature
				JSONObject jsonObjTemp =json.getJSONObject("Temperature");
				hourlyForecastinner.put("Temp_Value", jsonObjTemp.getString("Value"));
				hourlyForecastinner.put("Temp_Unit", jsonObjTemp.getString("Unit"));

				//Wind
				JSONObject jsonObjWind = json.getJSONObject("Wind");
				// As in onCreate, a missing "Speed" object yields null here, and the next line's
				// NullPointerException is caught below.
				JSONObject jsonObjSpeed= jsonObjWind.optJSONObject("Speed");
				hourlyForecastinner.put("Speed_Value", jsonObjSpeed.getString("Value"));
				hourlyForecastinner.put("Speed_Unit", jsonObjSpeed.getString("Unit"));

				//Direction
				JSONObject jsonObjDirec= jsonObjWind.getJSONObject("Direction");
				hourlyForecastinner.put("windDirec_Degrees", jsonObjDirec.getString("Degrees"));
				hourlyForecastinner.put("windDirec_Localized", jsonObjDirec.getString("Localized"));

				//Visibility
				JSONObject jsonObjVisibility= json.getJSONObject("Visibility");
				hourlyForecastinner.put("Visibility_Value", jsonObjVisibility.getString("Value"));
				hourlyForecastinner.put("Visibility_Unit", jsonObjVisibility.getString("Unit"));

				//DewPoint
				JSONObject jsonObjDewPoint= json.getJSONObject("DewPoint");
				hourlyForecastinner.put("DewPoint_Value", jsonObjDewPoint.getString("Value"));
				hourlyForecastinner.put("DewPoint_Unit", jsonObjDewPoint.getString("Unit"));

				hourlyForecastinner.put("UVIndex", json.getString("UVIndex"));
				hourlyForecastinner.put("UVIndexText", json.getString("UVIndexText"));
				hourlyForecastinner.put("CloudCover", json.getString("CloudCover"));
				hourlyForecastinner.put("RainProbability", json.getString("RainProbability"));
				hourlyForecastinner.put("SnowProbability", json.getString("SnowProbability"));
				hourlyForecastinner.put("IceProbability", json.getString("IceProbability"));

				//Rain
				JSONObject jsonObjRain= json.getJSONObject("Rain");
				hourlyForecastinner.put("Rain_Value", jsonObjRain.getString("Value"));
				hourlyForecastinner.put("Rain_Unit", jsonObjRain.getString("Unit"));

				//Ice
				JSONObject jsonObjIce= json.getJSONObject("Ice");
				hourlyForecastinner.put("Ice_Value", jsonObjIce.getString("Value"));
				hourlyForecastinner.put("Ice_Unit", jsonObjIce.getString("Unit"));

				//Snow
				JSONObject jsonObjSnow= json.getJSONObject("Snow");
				hourlyForecastinner.put("Snow_Value", jsonObjSnow.getString("Value"));
				hourlyForecastinner.put("Snow_Unit", jsonObjSnow.getString("Unit"));

				epochTimes = json.getString("EpochDateTime");
				Calendar epochcal = Calendar.getInstance();
				long epochhourlytime = Long.parseLong(epochTimes);
				epochcal.setTimeInMillis(epochhourlytime);

				// Rows are added one at a time, so if a later element throws, the rows already
				// added stay in cachedHourlyList even though no adapter gets set.
				cachedHourlyList.add(hourlyForecastinner);
			}

			HourlyWeatherAdapter adapter = new HourlyWeatherAdapter(cachedHourlyList, this);
			recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
			recyclerView.setAdapter(adapter);
			// An empty array leaves cachedHourlyList empty, which shows emptyLayout; onPostExecute
			// then skips saving that reply.
			if (cachedHourlyList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting; no active
	 * network gives null and false. It decides only between a toast and the loading dialog in
	 * onPreExecute.
	 */
	public boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * An inner, non-static task, so it can read locationData and call back into the activity's
	 * parseHourlyJson and cachedHourlyList.
	 */
	class FetchHourlyTask extends AsyncTask<String, String, String>{

		/**
		 * A dialog is created when the task is built; onPreExecute replaces it with the shown one
		 * only when a network is available.
		 */
		public ProgressDialog progressDialog = new ProgressDialog(
				KnwMoreActivity.this, R.style.mAlertDialog);

		/**
		 * Runs on the main thread before the download. Offline, it shows a toast and leaves the
		 * first dialog in place, and the task still goes on to doInBackground.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (!isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),getString(R.string.dialog_no_inter_message),Toast.LENGTH_SHORT).show();
			} else {
				progressDialog = ProgressDialog.show(KnwMoreActivity.this, "",
						"Loading...", true);
			}
		}

		/**
		 * Runs on a worker thread and returns the response body as text, or null if building the
		 * request, the request itself or reading the body throws.
		 */
		@Override
		public String doInBackground(String... key) {
			String result = null;
			try {
				// The URL is forecastUrl followed by "hourly/72hour/", the stored location key and
				// a query asking for English text, full details and metric units.
				String url_HourlyForecast = ApiConfig.forecastUrl + "hourly/72hour/" + locationData.getLocationKey()
						+ "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";

				Log.e("url", url_HourlyForecast);

				// A blocking GET, which is allowed here because doInBackground is off the main
				// thread; EntityUtils reads the whole body into one string.
				HttpResponse httpResp_HourlyFcast = new DefaultHttpClient()
						.execute(new HttpGet(url_HourlyForecast));
				result = EntityUtils.toString(httpResp_HourlyFcast.getEntity());

			} catch (Exception e) {
				e.getStackTrace();
			}
			return result;
		}

		/**
		 * Runs on the main thread with doInBackground's result, which may be null, so
		 * parseHourlyJson must cope with a null response.
		 */
		@Override
		public void onPostExecute(String result) {
			// Only a reply that gave rows is stored, so after a failed or error reply the next open
			// fetches again.
			KnwMoreActivity.this.parseHourlyJson(result);
			if (!cachedHourlyList.isEmpty()) AppUtils.savePreference(KnwMoreActivity.this,"getWeatherDataMoreThan2Days", result);
			// dismiss runs on whichever dialog the field holds, including its first one that
			// was never shown.
			progressDialog.dismiss();
		}
	}

}
