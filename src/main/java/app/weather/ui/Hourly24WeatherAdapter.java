/*
 * Binds hourly forecast rows, each a map of string fields, to a compact row showing the time, a
 * remote weather icon, the temperature and one precipitation figure. onCreateViewHolder inflates
 * the row and wraps it in a Hourly24ViewHolder, which caches the views that onBindViewHolder fills
 * from the map at that position. The shared MainActivity.celsius flag is read on every bind, so
 * rows bound after it changes show the new unit.
 */
package app.weather.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.github.mikephil.charting.charts.LineChart;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Hourly24WeatherAdapter extends RecyclerView.Adapter {

	/**
	 * A null list yields zero rows, but each map must hold WeatherIcon, Temp_Value,
	 * RainProbability, SnowProbability and DateTime, or binding throws.
	 */
	public ArrayList<HashMap<String, String>> items;
	public Context context;

	public Hourly24WeatherAdapter(ArrayList<HashMap<String, String>> items, Context context) {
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
	public class Hourly24ViewHolder extends RecyclerView.ViewHolder {

		public TextView date;
		public ImageView icon;
		public TextView temperature;
		public TextView rainSnowText;
		public ImageView rainSnowIcon;

		/**
		 * placeholder is not used; callers pass null.
		 */
		public Hourly24ViewHolder(View itemView, final Placeholder placeholder) {
			super(itemView);
			date = itemView.findViewById(R.id.itemDate);
			this.icon = itemView.findViewById(R.id.itemIcon);
			TextView description = itemView.findViewById(R.id.itemDescription);
			this.temperature = itemView.findViewById(R.id.itemTemperature);
			LineChart chart = itemView.findViewById(R.id.Tempchart);
			this.rainSnowIcon = itemView.findViewById(R.id.rain_snow_iv);
			this.rainSnowText = itemView.findViewById(R.id.rain_snow_tv);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always returns this holder type.
		Hourly24ViewHolder nHolder = (Hourly24ViewHolder)holder;
		final HashMap<String, String> hour = items.get(position);
		SharedPreferences savedSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

		Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");

		// The numeric icon code is zero-padded to two digits, so icon 7 becomes "07-s.png"; a
		// non-numeric code throws NumberFormatException.
		String Get24HourImageLink = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("WeatherIcon"))) + "-s.png";
		Picasso.with(context).load(Get24HourImageLink).into(nHolder.icon, null);
		Log.d("Get24HourImage","http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("WeatherIcon"))) + "-s.png");
		// Temp_Value is shown as stored in °C, and converted in °F.
		nHolder.temperature.setText(hour.get("Temp_Value") + "\u00B0");
		if (!MainActivity.celsius) {
			nHolder.temperature.setText(UnitConverter.celsiusToFahrenheit(Float.parseFloat(hour.get("Temp_Value"))) + "\u00B0");
		}
		
		// Probabilities are compared as text. Rain is shown unless it is exactly "0"; then snow is
		// shown only if it is not "0", and otherwise rain's "0" appears with the rain icon. A
		// value of "0.0" therefore still counts as nonzero rain.
		if(!hour.get("RainProbability").equals("0")) {
			nHolder.rainSnowText.setText(hour.get("RainProbability"));
			nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
		}
		else {
			if(hour.get("SnowProbability").equals("0")) {
				nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
				nHolder.rainSnowText.setText(hour.get("RainProbability"));
			}
			else {
				nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.snow));
				nHolder.rainSnowText.setText(hour.get("SnowProbability"));
			}
		}

		String datetime = hour.get("DateTime");

		String[] pieces = datetime.split("\\+");

		// Index 19 is the first character after the "yyyy-MM-ddTHH:mm:ss" prefix, which is the UTC
		// offset sign; a shorter string throws StringIndexOutOfBoundsException.
		String offsetSign = String.valueOf(datetime.charAt(19));

		if(offsetSign.equalsIgnoreCase("-"))
		{
			// With a negative offset the date's two hyphens come first, so a limit of 4 leaves the
			// offset text, such as "05:00", alone in pieces[3].
			pieces = datetime.split("\\-",4);
			pieces[3] = pieces[3].trim();
		}

		if(offsetSign.equalsIgnoreCase("+"))
		{
			pieces = datetime.split("\\+");
			pieces[1] = pieces[1].trim();
		}

		if(offsetSign.equalsIgnoreCase("+"))
		{
			// The offset is matched as a quoted literal rather than parsed as a zone. The
			// wall-clock time is kept, and formatting in the same default zone prints it
			// unchanged, so 14:30 shows as "2:30 PM".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+" + pieces[1]+"'");
			Date date = null;
			try {
				date = formatter.parse(datetime);

				SimpleDateFormat sdf = new SimpleDateFormat("h:mm a" );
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
				SimpleDateFormat sdf = new SimpleDateFormat("h:mm a" );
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
		View row =  inflater.inflate(R.layout.rowweather, null);
		return new Hourly24ViewHolder(row, null);
	}
}
