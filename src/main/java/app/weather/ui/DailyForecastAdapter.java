/*
 * Binds one row per forecast map to a daily weather card, turning the map's string values into
 * labelled text. Each bind reads the "DayTime" preference to choose between day and night fields.
 * It also reads MainActivity's static activeWindUnit, windSpeedUnits and celsius to choose units,
 * so changes to those show only on rows bound afterwards. The date is parsed from a timestamp with
 * a signed offset and reformatted. Numeric fields go through Float.parseFloat and
 * Integer.parseInt, so a missing or non-numeric value in a bound map throws during binding.
 */
package app.weather.ui;

import android.content.Context;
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

public class DailyForecastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Each map is one day and its keys are read by name, such as "Day_Icon", "TempMin_Value" and
     * "Date". The list is held by reference, so changes made to it elsewhere need a notify call
     * before they show.
     */
    public ArrayList<HashMap<String, String>> forecasts;
    public Context context;
    public DailyForecastAdapter(ArrayList<HashMap<String, String>> forecasts, Context context){
        this.forecasts = forecasts;
        this.context = context;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DailyForecastViewHolder dfvHolder = (DailyForecastViewHolder) holder;

        HashMap<String,String> info = forecasts.get(position);

        // A null or empty map leaves the recycled row showing whatever the previous bind put
        // there.
        if (info != null && info.size() > 0)
        {

            // Only "true" or "false", in any case, chooses a branch. With the default empty string
            // neither branch runs, and the icon, phrase, wind, cloud and precipitation views keep
            // their old text.
            String dayTime = PreferenceManager.getDefaultSharedPreferences(this.context).getString("DayTime", "");
            String windSpeed;
            if (dayTime.equalsIgnoreCase("true"))
            {
                // The icon number is zero-padded to two digits, so "7" loads the file 07-s.png; an
                // empty or missing value makes parseInt throw.
                Picasso.with(context).load("http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/"+ String.format("%02d", Integer.parseInt(forecasts.get(position).get("Day_Icon")))+"-s.png").into(dfvHolder.icon, null);

                dfvHolder.iconPhrase.setText(info.get("Day_IconPhrase"));
                // The day speed is rounded to the nearest whole number, so "12.6" becomes "13".
                // This string is what UnitConverter receives below.
                windSpeed = String.valueOf(Math.round(Float.parseFloat(info.get("DayWindSpeed_Value"))));
                dfvHolder.cloudCover.setText("Cloud cover: "+info.get("DayCloudCover"));
                dfvHolder.windDirection.setText("Wind direction: "+info.get("DayWinDirection_English"));
                dfvHolder.hoursOfPrecipitation.setText("Hours of precipitate: "+info.get("DayHoursOfPrecipitation"));
                dfvHolder.precipitation.setText("Precipitation: "+info.get("Day_PrecipitationProbability")+"%");

                // A unit of 0 or below shows the unit name sent in the map. Units 1 to 5 take
                // their label from windSpeedUnits in order, and unit 2 shows the number without
                // conversion. Values above 5 match no case and leave the text unchanged.
                int windUnit = MainActivity.activeWindUnit;

                if (windUnit <= 0) {
                    dfvHolder.windSpeed.setText("Wind speed: " + windSpeed + " " + info.get("DayWindSpeed_Unit"));
                } else {
                    switch (windUnit) {
                        case 1:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "mph") + " " + MainActivity.windSpeedUnits[0]);
                            break;
                        case 2:
                            dfvHolder.windSpeed.setText("Wind speed: " + windSpeed + " " + MainActivity.windSpeedUnits[1]);
                            break;
                        case 3:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "m/s") + " " + MainActivity.windSpeedUnits[2]);
                            break;
                        case 4:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "knots") + " " + MainActivity.windSpeedUnits[3]);
                            break;
                        case 5:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "ft/s") + " " + MainActivity.windSpeedUnits[4]);
                            break;
                    }
                }

            }
            else if (dayTime.equalsIgnoreCase("false"))
            {
                Picasso.with(context).load("http://apidev.accuweather.com/developers/Media/Default/WeatherIcons/" + String.format("%02d", Integer.parseInt(forecasts.get(position).get("Night_Icon")))+"-s.png").into(dfvHolder.icon, null);

                dfvHolder.iconPhrase.setText(info.get("Night_IconPhrase"));
                // This text is replaced below once a unit is applied, except when activeWindUnit
                // is above 5, in which case it stays.
                dfvHolder.windSpeed.setText("Wind speed: "+info.get("NightWindSpeed_Value") + " " + info.get("DayWindSpeed_Unit"));
                dfvHolder.cloudCover.setText("Cloud cover: "+info.get("NightCloudCover"));
                dfvHolder.windDirection.setText("Wind direction: "+info.get("NightWindDirection_Localized"));
                dfvHolder.hoursOfPrecipitation.setText("Hours of precipitate: "+info.get("NightHoursOfPrecipitation"));
                dfvHolder.precipitation.setText("Precipitation: "+info.get("Night_PrecipitationProbability")+"%");
                // The night speed is truncated rather than rounded, so "12.6" becomes "12", unlike
                // the day branch.
                windSpeed = String.valueOf((int)Float.parseFloat(info.get("NightWindSpeed_Value")));
                int windUnit = MainActivity.activeWindUnit;
                if (windUnit <= 0) {
                    dfvHolder.windSpeed.setText("Wind speed: " + windSpeed + " " + info.get("DayWindSpeed_Unit"));
                } else {
                    switch (windUnit) {
                        case 1:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "mph") + " " + MainActivity.windSpeedUnits[0]);
                            break;
                        case 2:
                            dfvHolder.windSpeed.setText("Wind speed: " + windSpeed + " " + MainActivity.windSpeedUnits[1]);
                            break;
                        case 3:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "m/s") + " " + MainActivity.windSpeedUnits[2]);
                            break;
                        case 4:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "knots") + " " + MainActivity.windSpeedUnits[3]);
                            break;
                        case 5:
                            dfvHolder.windSpeed.setText("Wind speed: " + UnitConverter.convertWindSpeed(windSpeed, "ft/s") + " " + MainActivity.windSpeedUnits[4]);
                            break;
                    }
                }
            }

            // The timestamp is expected as yyyy-MM-ddTHH:mm:ss followed by a signed offset, so
            // index 19 holds the sign; a shorter string throws StringIndexOutOfBoundsException.
            String dateText = info.get("Date");
            String[] split_time = dateText.split("\\-");
            String offsetSign = String.valueOf(dateText.charAt(19));
            if (offsetSign.equalsIgnoreCase("-"))
            {
                // With the limit of 4, the date's two hyphens are consumed first, so an offset of
                // -05:00 lands in the fourth piece as "05:00".
                split_time = dateText.split("\\-", 4);
                split_time[3] = split_time[3].trim();
            }
            if (offsetSign.equalsIgnoreCase("+"))
            {
                // A plus sign appears only in the offset, so the second piece is the offset text,
                // for example "02:00".
                split_time = dateText.split("\\+");
                split_time[1] = split_time[1].trim();
            }
            // df stays null when the sign is neither '+' nor '-', and then no date text is set for
            // this row.
            SimpleDateFormat df = null;
            SimpleDateFormat sdf;
            if (offsetSign.equalsIgnoreCase("+"))
            {
                // The offset is quoted as literal text in the pattern, so it must match exactly
                // and is not applied; the clock time is read in the device's default time zone.
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+" + split_time[1] + "'");
                Date date;
                try
                {
                    date = df.parse(dateText);
                    // The output shows the abbreviated month, the day and the year, then a blank
                    // line, then the weekday name, all in the default locale.
                    sdf = new SimpleDateFormat("MMM d, yyyy\n\nEEEE");
                    String formattedDate = sdf.format(date);
                    dfvHolder.date.setText(formattedDate);
                }
                catch (ParseException e)
                {
                    // On a parse failure the date view keeps its previous text.
                    e.printStackTrace();
                }
            }
            if (offsetSign.equalsIgnoreCase("-"))
            {
                df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-" + split_time[3] + "'");
            }
            if (offsetSign.equalsIgnoreCase("-"))
            {
                Date date;
                try
                {
                    date = df.parse(dateText);
                    sdf = new SimpleDateFormat("MMM d, yyyy\n\nEEEE");
                    String formattedDate = sdf.format(date);
                    dfvHolder.date.setText(formattedDate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }

            // A missing key makes parseFloat throw NullPointerException before any temperature is
            // shown.
            float minTemperature = Float.parseFloat(info.get("TempMin_Value"));
            float maxTemperature = Float.parseFloat(info.get("TempMax_Value"));
            float chillTemperature = Float.parseFloat(info.get("TempChill_Value"));
            // Exactly one of the two blocks runs, and the Fahrenheit block relies on UnitConverter.
            // Celsius values are truncated, so -2.7 shows as -2.
            if (!MainActivity.celsius)
            {
                int minTempFahrenheit = UnitConverter.celsiusToFahrenheit(minTemperature);
                int maxTempFahrenheit = UnitConverter.celsiusToFahrenheit(maxTemperature);
                int chillTempFahrenheit = UnitConverter.celsiusToFahrenheit(chillTemperature);
                dfvHolder.minTemp.setText(""+minTempFahrenheit);
                dfvHolder.maxTemp.setText(""+maxTempFahrenheit);
                dfvHolder.windChill.setText("Wind chill: "+String.valueOf(chillTempFahrenheit));
            }
            if (MainActivity.celsius)
            {
                dfvHolder.minTemp.setText(""+ (int) minTemperature);
                dfvHolder.maxTemp.setText(""+ (int)maxTemperature);
                dfvHolder.windChill.setText("Wind chill: "+String.valueOf((int)chillTemperature));
            }

            dfvHolder.moonPhase.setText("Moon phase: "+info.get("Moon_Phase"));
            // Sun hours are rounded to the nearest whole hour, so "6.5" shows as 7.
            dfvHolder.hoursOfSun.setText("Hours of sun: "+String.valueOf(Math.round(Float.parseFloat(info.get("SunHour")))));
            dfvHolder.moonAge.setText("Moon age: "+info.get("Moon_Age"));
            dfvHolder.uvIndex.setText("Ultraviolet index: "+info.get("AirPollenValue"));

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent, so the root's layout attributes in
        // dailyrow_weather are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailyrow_weather, null);

        return new DailyForecastViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // get the number of item in list.
        if (this.forecasts != null)
        {
            return this.forecasts.size();
        }
        return 0;
    }

    /**
     * Holds the card's views, looked up once per created row so that each bind only sets text.
     */
    public class DailyForecastViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView date;
        public TextView maxTemp;
        public TextView minTemp;
        public TextView iconPhrase;
        public TextView windSpeed;
        public TextView windChill;
        public TextView moonPhase;
        public TextView cloudCover;
        public TextView windDirection;
        public TextView hoursOfSun;
        public TextView moonAge;
        public TextView uvIndex;
        public TextView hoursOfPrecipitation;
        public TextView precipitation;

        public DailyForecastViewHolder(View view) {

            super(view);
            //initialize all the above label.
            icon = view.findViewById(R.id.itemWeatherIcon);
            date = view.findViewById(R.id.itemDate);
            maxTemp = view.findViewById(R.id.itemMaxTemp);
            minTemp = view.findViewById(R.id.itemMinTemp);
            iconPhrase = view.findViewById(R.id.itemIconPhrase);
            windSpeed = view.findViewById(R.id.itemWindSpeed);
            windChill = view.findViewById(R.id.itemWindChill);
            moonPhase = view.findViewById(R.id.itemMoonPhase);
            cloudCover = view.findViewById(R.id.itemCloudCover);
            windDirection = view.findViewById(R.id.itemWindDirection);
            hoursOfSun = view.findViewById(R.id.itemHoursOfSun);
            moonAge = view.findViewById(R.id.itemMoonAge);
            uvIndex = view.findViewById(R.id.itemUvIndex);
            hoursOfPrecipitation = view.findViewById(R.id.itemHoursofprecipitate);
            precipitation = view.findViewById(R.id.itemPrecipitate);
        }
    }
}
