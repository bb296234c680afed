/*
 * Binds daily forecast rows, each a map of string fields, into a row showing the weekday, a remote
 * icon and one precipitation figure. The saved DayTime preference chooses whether the day or the
 * night fields feed the icon and the precipitation. Each bound weekday label gets a
 * DayClickListener holding this adapter, the label and the row position, and the listener reaches
 * the detail screen through the public context field.
 */
package app.weather.ui;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LongTermWeatherAdapter extends RecyclerView.Adapter {

	/**
	 * DayClickListener reads this field to build and start its intent, so it must be a context
	 * that can start activities.
	 */
	public Context context;
	public ArrayList<HashMap<String, String>> items;

	public LongTermWeatherAdapter(ArrayList<HashMap<String, String>> items, Context context) {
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
	public class LongTermViewHolder extends RecyclerView.ViewHolder {

		public TextView date;
		public ImageView icon;
		public TextView rainSnowText;
		public ImageView rainSnowIcon;

		public LongTermViewHolder(View itemView) {
			super(itemView);
			date = itemView.findViewById(R.id.itemDate);
			this.icon = itemView.findViewById(R.id.itemIcon);
			LineChart chart = itemView.findViewById(R.id.itemLongTempchart);
			this.rainSnowIcon = itemView.findViewById(R.id.rain_snow_iv);
			this.rainSnowText = itemView.findViewById(R.id.rain_snow_tv);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LongTermViewHolder nHolder = (LongTermViewHolder)holder;
		HashMap<String, String> day = items.get(position);
		SharedPreferences savedSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Exactly "true" (any case) selects the day fields and "false" the night fields. The
		// default empty string, or any other value, matches neither and leaves the icon and
		// precipitation views as the recycled row had them.
		String serviceDayTime = savedSharedPreferences.getString("DayTime", "");

		if(serviceDayTime.equalsIgnoreCase("true")) {
			// Icon codes are zero-padded, so Day_Icon 3 loads "03-s.png".
			String lngTermIconUrlDay = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("Day_Icon"))) + "-s.png";
			Picasso.with(context).load(lngTermIconUrlDay).into(nHolder.icon, null);
			
			// This is a text comparison. Rain shows unless it is exactly "0"; snow shows only when
			// rain is "0" and snow is not, and otherwise rain's "0" appears with the rain icon.
			if(!day.get("Day_RainProbability").equals("0")) {
				nHolder.rainSnowText.setText(day.get("Day_RainProbability"));
				nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
			}
			else {
				if(day.get("Day_SnowProbability").equals("0")) {
					nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
					nHolder.rainSnowText.setText(day.get("Day_RainProbability"));
				}
				else {
					nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.snow));
					nHolder.rainSnowText.setText(day.get("Day_SnowProbability"));
				}
			}
		}
		else if (serviceDayTime.equalsIgnoreCase("false")){
			String lngTermIconUrlNight = "http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("Night_Icon"))) + "-s.png";
			Picasso.with(context).load(lngTermIconUrlNight).into(nHolder.icon, null);
			nHolder.rainSnowText.setText(day.get("Night_RainProbability"));
			
			if(!day.get("Night_RainProbability").equals("0")) {
				nHolder.rainSnowText.setText(day.get("Night_RainProbability"));
				nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
			}
			else {
				if(day.get("Night_SnowProbability").equals("0")) {
					nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rain));
					nHolder.rainSnowText.setText(day.get("Night_RainProbability"));
				}
				else {
					nHolder.rainSnowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.snow));
					nHolder.rainSnowText.setText(day.get("Night_SnowProbability"));
				}
			}

		}

		// Both icon codes are parsed here whatever DayTime says, so each row needs a numeric
		// Day_Icon and Night_Icon or NumberFormatException is thrown.
		Log.e("LngTermWeatherAdapter","http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("Day_Icon"))) + "-s.png");
		Log.e("LngTermWeatherAdapter","http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(items.get(position).get("Night_Icon"))) + "-s.png");

		String datetime = day.get("Date");

		String[] pieces = datetime.split("\\-");

		// Index 19 is the offset sign after "yyyy-MM-ddTHH:mm:ss"; a Date string shorter than 20
		// characters throws.
		String offsetSign = String.valueOf(datetime.charAt(19));

		if(offsetSign.equalsIgnoreCase("-"))
		{
			// Limit 4 keeps the offset after the date's two hyphens intact in pieces[3]; with '+',
			// pieces[1] holds it instead.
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
			// The offset is matched as literal text, so the time is read as written in the default
			// zone, and only its weekday is kept.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+" + pieces[1]+"'");
			Date date = null;
			try {
				date = formatter.parse(datetime);

				// EEE gives the short weekday name in the default locale, such as "Mon" in
				// English. That text, not the full date, is what the click listener passes on.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE" );
				String finalDate = sdf.format(date);
				nHolder.date.setText(finalDate);
				// The listener is set only after a successful parse. After a failure the recycled
				// view keeps its earlier text and listener, whose position may belong to another
				// row.
				nHolder.date.setOnClickListener(new DayClickListener(LongTermWeatherAdapter.this,finalDate, position));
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
				SimpleDateFormat sdf = new SimpleDateFormat("EEE" );
				String finalDate = sdf.format(date);
				nHolder.date.setText(finalDate);
				nHolder.date.setOnClickListener(new DayClickListener(LongTermWeatherAdapter.this,finalDate, position));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View row =  inflater.inflate(R.layout.lngrow_weather, null);
		return new LongTermViewHolder(row);
	}
}
