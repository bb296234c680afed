/*
 * Reacts to the temperature-unit switch on the main screen: checked selects Celsius and unchecked
 * selects Fahrenheit. Each way, it stores the choice in appPrefs, sets MainActivity's static unit
 * fields and mirrors the state on the navigation toggle. It then redraws the weather from the four
 * responses cached in defaultPrefs, or starts a new WeatherFetchTask for the stored coordinates if
 * any response is missing. Finally it rewrites the real-feel text from the saved value, if one
 * exists.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

public class MainActivityTempUnitListener
        implements CompoundButton.OnCheckedChangeListener
{
    public final MainActivity activity;

    public MainActivityTempUnitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One editor serves the whole call, and none of its puts is written until commit runs
        // further down.
        SharedPreferences.Editor editor = this.activity.appPrefs.edit();
        if (isChecked) {
            // tempUnit and celsius are static, so every reader of MainActivity sees the new unit,
            // not only this instance.
            MainActivity.tempUnit = "°C";
            editor.putBoolean("prefTempBool", true);
            editor.putString("tempPref", "°C");
            MainActivity.celsius = true;
            // Keeps the navigation drawer's toggle matching the switch that fired.
            activity.navTempToggle.setChecked(true);
            // commit writes synchronously, so the stored unit is in place before the redraw below
            // runs.
            editor.commit();

            // Reuse the cached responses when all of them are stored, otherwise fetch again
            if ((!(this.activity.defaultPrefs.contains("GetInfoFromLatLong"))) || (!(this.activity.defaultPrefs.contains("GetCurrentCondition"))) || (!(this.activity.defaultPrefs.contains("GetNext24HrWeather"))) || (!(this.activity.defaultPrefs.contains("GetLongTermAccuWeather"))) || this.activity.defaultPrefs == null) {
                // The fetch uses MainActivity.dataStore's latitude and longitude and runs when at
                // least one of the four cache keys is absent.
                this.activity.new WeatherFetchTask().execute(MainActivity.dataStore.getLatitude(), MainActivity.dataStore.getLongitude());
            }
            else
            {
                // Each cached string goes to its setter first, and the apply calls below read it
                // back through the matching getter.
                MainActivity.setLocationInfo(this.activity, this.activity.defaultPrefs.getString("GetInfoFromLatLong", ""));
                MainActivity.setCurrentCondition(this.activity, this.activity.defaultPrefs.getString("GetCurrentCondition", ""));
                MainActivity.setLongTermWeather(this.activity, this.activity.defaultPrefs.getString("GetLongTermAccuWeather", ""));
                MainActivity.setNext24Hr(this.activity, this.activity.defaultPrefs.getString("GetNext24HrWeather", ""));
                // Location, current condition, daily and hourly data are applied in that order;
                // the empty-string defaults are never used, because this branch runs only when all
                // four keys exist.
                MainActivity.applyLocationInfo(this.activity, MainActivity.getLocationInfo(this.activity));
                MainActivity.applyCurrentCondition(this.activity, MainActivity.getCurrentCondition(this.activity));
                MainActivity.applyLongTermWeather(this.activity, MainActivity.getLongTermWeather(this.activity));
                MainActivity.applyHourlyForecast(this.activity, MainActivity.getNext24Hr(this.activity));
            }

            // Without a value saved under txtRealfeel, the real-feel text is left as it was.
            if (this.activity.appPrefs.contains("txtRealfeel"))
            {
                if (this.activity.appPrefs == null) return;
                this.activity.realFeel = this.activity.appPrefs.getFloat("txtRealfeel", 0.0F);
                // The cast truncates toward zero, so a saved 21.7 shows as 21° and -3.6 shows as
                // -3°.
                int feelInt = (int)this.activity.realFeel;
                this.activity.realFeelText.setText("Real feel: " + feelInt + "°");
            }
        }
        else {
            // Mirrors the checked branch with °F and false, except that commit runs before the
            // navigation toggle is updated.
            MainActivity.tempUnit = "°F";
            editor.putBoolean("prefTempBool", false);
            editor.putString("tempPref", "°F");
            MainActivity.celsius = false;
            editor.commit();

            activity.navTempToggle.setChecked(false);

            // Uses the same four cache keys and the same fetch fallback as the Celsius branch.
            if ((!(this.activity.defaultPrefs.contains("GetInfoFromLatLong"))) || (!(this.activity.defaultPrefs.contains("GetCurrentCondition"))) || (!(this.activity.defaultPrefs.contains("GetNext24HrWeather"))) || (!(this.activity.defaultPrefs.contains("GetLongTermAccuWeather"))) || this.activity.defaultPrefs == null) {
                this.activity.new WeatherFetchTask().execute(MainActivity.dataStore.getLatitude(), MainActivity.dataStore.getLongitude());
            }
            else
            {
                MainActivity.setLocationInfo(this.activity, this.activity.defaultPrefs.getString("GetInfoFromLatLong", ""));
                MainActivity.setCurrentCondition(this.activity, this.activity.defaultPrefs.getString("GetCurrentCondition", ""));
                MainActivity.setLongTermWeather(this.activity, this.activity.defaultPrefs.getString("GetLongTermAccuWeather", ""));
                MainActivity.setNext24Hr(this.activity, this.activity.defaultPrefs.getString("GetNext24HrWeather", ""));
                MainActivity.applyLocationInfo(this.activity, MainActivity.getLocationInfo(this.activity));
                MainActivity.applyCurrentCondition(this.activity, MainActivity.getCurrentCondition(this.activity));
                MainActivity.applyLongTermWeather(this.activity, MainActivity.getLongTermWeather(this.activity));
                MainActivity.applyHourlyForecast(this.activity, MainActivity.getNext24Hr(this.activity));
            }

            if (this.activity.appPrefs.contains("txtRealfeel"))
            {
                if (this.activity.appPrefs == null) return;
                this.activity.realFeel = this.activity.appPrefs.getFloat("txtRealfeel", 0.0F);
                // The Fahrenheit path converts with UnitConverter.celsiusToFahrenheit instead of the
                // plain cast.
                int feelInt = UnitConverter.celsiusToFahrenheit(this.activity.realFeel);
                // Only the number depends on the unit; the label ends in a bare degree sign with
                // no C or F.
                this.activity.realFeelText.setText("Real feel: " + feelInt + "°");
            }
        }
    }
}
