/*
 * Binds detailed hourly forecast rows, each a map of string fields, into a row of labelled texts
 * plus a remote icon. onCreateViewHolder inflates the layout, HourlyViewHolder caches its fourteen
 * views, and onBindViewHolder fills them per position. Besides each map it reads the day's max and
 * min temperatures from default SharedPreferences, along with the shared MainActivity.celsius and
 * activeWindUnit settings. Every row therefore shows the same max/min pair and the units in force
 * when it was bound.
 */
package app.weather.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HourlyWeatherAdapter extends RecyclerView.Adapter {

	/**
	 * A null list yields zero rows; each map needs Temp_Value, WeatherIcon, Speed_Value,
	 * Visibility_Value and DateTime as parseable text, since these are parsed without checks.
	 */
	public ArrayList<HashMap<String, String>> items;
	public Context context;

	public HourlyWeatherAdapter(ArrayList<HashMap<String, String>> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}
	@Override
	public int getItemCount() {
		return (items != null ? items.size() :0);
	}
	/*
	 * Item Row Holder for each item in Recycler View
	 */
	public class HourlyViewHolder extends RecyclerView.ViewHolder {

		public TextView date;
		public TextView iconPhrase;
		public TextView temperature;
		public TextView wind;
		public TextView dewPoint;
		public TextView humidity;
		public TextView uvIndex;
		public ImageView weatherIcon;
		public TextView uvIndexText;
		public TextView minTemp;
		public TextView maxTemp;
		public TextView rainProbability;
		public TextView cloudCover;
		public TextView visibility;

		public HourlyViewHolder(View itemView) {
			super(itemView);
			date = itemView.findViewById(R.id.itemDate);
			this.temperature = itemView.findViewById(R.id.itemTemperature);
			this.iconPhrase = itemView.findViewById(R.id.itemIconPhrase);
			this.wind = itemView.findViewById(R.id.itemWind);
			this.dewPoint = itemView.findViewById(R.id.itemDewPoint);
			this.humidity = itemView.findViewById(R.id.itemRelativeHumidity);
			this.uvIndex = itemView.findViewById(R.id.itemUiIndex);
			this.uvIndexText = itemView.findViewById(R.id.itemUVIndexText);
			this.minTemp = itemView.findViewById(R.id.minTemp);
			this.maxTemp = itemView.findViewById(R.id.maxTemp);
			this.rainProbability = itemView.findViewById(R.id.itemRainProbability);
			this.cloudCover = itemView.findViewById(R.id.itemCloudCover);
			this.visibility = itemView.findViewById(R.id.itemVisibilty);
			this.weatherIcon = itemView.findViewById(R.id.itemWeatherIcon);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HourlyViewHolder nHolder = (HourlyViewHolder)holder;
		HashMap<String, String> hour = items.get(position);
		String windPrefix;
		String windText;
		// Preferences are read on every bind, so a newly saved max/min appears as rows are
		// rebound.
		SharedPreferences savedSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Missing keys default to 0.0, which displays as 0°, or as its Fahrenheit conversion.
		float savedWeatherMaxTemp = savedSharedPreferences.getFloat("TempMax_Value", 0.0f);
		String savedWeatherMaxTempUnit = savedSharedPreferences.getString("TempMax_Unit", "C");
		float savedWeatherMinTemp = savedSharedPreferences.getFloat("TempMin_Value", 0.0f);
		String savedWeatherMinTempUnit = savedSharedPreferences.getString("TempMin_Unit", "C");

		float weatherTemp = Float.parseFloat(hour.get("Temp_Value"));

		int shownTemp;

		nHolder.iconPhrase.setText(hour.get("IconPhrase"));
		nHolder.humidity.setText("Humidity: " + hour.get("RelativeHumidity"));
		nHolder.uvIndex.setText("UVI Index: " + hour.get("UVIndex"));
		nHolder.uvIndexText.setText("UVI Index Text: " + hour.get("UVIndexText"));
		nHolder.rainProbability.setText("Chance of Rain: " + hour.get("RainProbability") + "%");
		nHolder.cloudCover.setText("Cloud Cover: " + hour.get("CloudCover") + "%");

		// Temperatures are assumed to be stored in Celsius; only this branch passes them through
		// UnitConverter before display.
		if (!MainActivity.celsius) {
			// Results are held as ints, so Fahrenheit values display without decimals.
			int maxTempFarhenheit = UnitConverter.celsiusToFahrenheit(savedWeatherMaxTemp);

			int minTempFarhenheit = UnitConverter.celsiusToFahrenheit(savedWeatherMinTemp);

			 shownTemp = UnitConverter.celsiusToFahrenheit(weatherTemp);

			nHolder.maxTemp.setText("Max Temp: " + maxTempFarhenheit+"\u00b0");
			nHolder.minTemp.setText("Min Temp: "+ minTempFarhenheit +"\u00b0");
			nHolder.temperature.setText(""+shownTemp);
		}
		else{
			 // The cast truncates toward zero: 21.7 becomes 21 and -3.6 becomes -3.
			 shownTemp = (int)weatherTemp;
			nHolder.maxTemp.setText("Max Temp: "+ (int)savedWeatherMaxTemp+ "\u00b0");
			nHolder.minTemp.setText("Min Temp: "+ (int)savedWeatherMinTemp+"\u00b0");
			nHolder.temperature.setText(""+ shownTemp);
		}

		nHolder.dewPoint.setText("Dew point: " + hour.get("DewPoint_Value"));
		Picasso.with(context).load("http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("WeatherIcon"))) + "-s.png").into(nHolder.weatherIcon, null);

		// Speed is rounded before any conversion, so 12.6 becomes "13" and converted values start
		// from that whole number.
		String weatherWindSpeed = String.valueOf(Math.round(Float.parseFloat(items.get(position).get("Speed_Value"))));
		String weatherVisibility = String.valueOf(Math.round(Float.parseFloat(hour.get("Visibility_Value"))));
		// The label is always km, whatever unit setting is active.
		nHolder.visibility.setText("Visibility: " + weatherVisibility + " km");

		// A positive unit index N selects windSpeedUnits[N-1] as the label. Only 2 keeps the
		// number as it is; the other cases convert it first. Values above 5 match no case and
		// leave the text of the recycled row.
		if(MainActivity.activeWindUnit > 0) {
			windPrefix = "Wind speed: "+ weatherWindSpeed+ " ";

			switch (MainActivity.activeWindUnit) {
				case 1:
					windText = "Wind speed: " + UnitConverter.convertWindSpeed(weatherWindSpeed, "mph") + " " + MainActivity.windSpeedUnits[0];
					nHolder.wind.setText(windText);
					break;
				case 2:
					windText = windPrefix+MainActivity.windSpeedUnits[1];
					nHolder.wind.setText(windText);
					break;
				case 3:
					windText = "Wind speed: " + UnitConverter.convertWindSpeed(weatherWindSpeed, "m/s") + " " + MainActivity.windSpeedUnits[2];
					nHolder.wind.setText(windText);
					break;
				case 4:
					windText= "Wind speed: " + UnitConverter.convertWindSpeed(weatherWindSpeed, "knots") + " " + MainActivity.windSpeedUnits[3];
					nHolder.wind.setText(windText);
					break;
				case 5:
					windText = "Wind speed: " + UnitConverter.convertWindSpeed(weatherWindSpeed, "ft/s") + " " + MainActivity.windSpeedUnits[4];
					nHolder.wind.setText(windText);
					break;
			}
		}
		else{
			// A zero or negative index shows the speed with the unit text that came with the data.
			nHolder.wind.setText("Wind speed: "+ weatherWindSpeed+ " "+items.get(position).get("Speed_Unit"));
		}

		String datetime = hour.get("DateTime");

		String[] pieces = datetime.split("\\-");

		// Character 19 follows the "yyyy-MM-ddTHH:mm:ss" prefix and is the offset sign; shorter
		// strings throw StringIndexOutOfBoundsException.
		String offsetSign = String.valueOf(datetime.charAt(19));

		if(offsetSign.equalsIgnoreCase("-"))
		{
			// Limit 4 splits only at the date's two hyphens and the sign, leaving the offset, such
			// as "05:00", whole in pieces[3].
			pieces = datetime.split("\\-",4);
			pieces[3] = pieces[3].trim();
		}

		if(offsetSign.equalsIgnoreCase("+"))
		{
			// A positive offset contains one '+', so pieces[1] holds the offset text.
			pieces = datetime.split("\\+");
			pieces[1] = pieces[1].trim();
		}

		if(offsetSign.equalsIgnoreCase("+"))
		{
			// The offset is a quoted literal, not a parsed zone, so the time is read as written in
			// the device's default zone. It is reformatted as two lines, "hh:mm a" then "MMM d,
			// yyyy"; 21:05 shows as "09:05 PM".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+" + pieces[1]+"'");
			Date date = null;
			try {
				date = formatter.parse(datetime);

				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a" + "\n" + "MMM d, yyyy" );
				String finalDate = sdf.format(date);

				nHolder.date.setText(finalDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if(offsetSign.equalsIgnoreCase("-"))
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-" + pieces[3]+"'");
			Date date = null;

			try {
				date = formatter.parse(datetime);
				SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a" + "\n" + "MMM d, yyyy");
				String finalDate = sdf.format(date);
				nHolder.date.setText(finalDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View row =  inflater.inflate(R.layout.hourrow_weather, null);
		return new HourlyViewHolder(row);
	}

}
