/*
 * Persists the unit choice, then sets the static tempUnit and celsius fields before any redraw.
 * Cached responses in defaultPrefs are tried in order: the four main-screen keys first, then the
 * four "Manage" keys. The first complete set is stored through MainActivity's set methods and
 * redrawn by passing each get result to the matching apply method. When neither set is complete, a
 * WeatherFetchTask runs with the static dataStore coordinates, and the real-feel label is then
 * rebuilt from appPrefs.
 */
package app.weather.listeners;

import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Switches the temperature unit on the main screen and redraws the weather
 * from the cached responses, or fetches it again when nothing is cached.
 */
public class UnitSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Screen whose appPrefs, defaultPrefs, realFeel and realFeelText the handler reads and
     * updates.
     */
    public final MainActivity activity;

    public UnitSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The unit is saved under the same keys as the unit dialog's °C/°F toggle.
        activity.appPrefs.edit().putBoolean("prefTempBool", isChecked).putString("tempPref", isChecked ? "°C" : "°F").commit();
        // The preferences are written with commit before this branch, so the stored unit is on
        // disk before any redraw or fetch starts; the two branches differ only in the unit values
        // and the real-feel conversion.
        if (isChecked) {
            MainActivity.tempUnit = "°C";
            MainActivity.celsius = true;

            // The main-screen keys take precedence: if only three of them are present but all four
            // "Manage" keys exist, the Manage responses are shown instead.
            if (activity.defaultPrefs.contains("GetInfoFromLatLong") && activity.defaultPrefs.contains("GetCurrentCondition") && activity.defaultPrefs.contains("GetNext24HrWeather") && activity.defaultPrefs.contains("GetLongTermAccuWeather")) {
                if (activity.defaultPrefs != null) {
                    // Each set call stores a raw string first, because the apply calls below
                    // receive the matching get result, which is read after it.
                    MainActivity.setLocationInfo(activity, activity.defaultPrefs.getString("GetInfoFromLatLong", ""));
                    MainActivity.setCurrentCondition(activity, activity.defaultPrefs.getString("GetCurrentCondition", ""));
                    MainActivity.setLongTermWeather(activity, activity.defaultPrefs.getString("GetLongTermAccuWeather", ""));
                    MainActivity.setNext24Hr(activity, activity.defaultPrefs.getString("GetNext24HrWeather", ""));

                    // The apply calls run after tempUnit and celsius are set, so any code reading
                    // those statics sees the new unit.
                    MainActivity.applyLocationInfo(activity, MainActivity.getLocationInfo(activity));
                    MainActivity.applyCurrentCondition(activity, MainActivity.getCurrentCondition(activity));
                    MainActivity.applyLongTermWeather(activity, MainActivity.getLongTermWeather(activity));
                    MainActivity.applyHourlyForecast(activity, MainActivity.getNext24Hr(activity));
                }
            } else if (activity.defaultPrefs.contains("GetInfoFromLatLongManage") && activity.defaultPrefs.contains("GetCurrentConditionManage") && activity.defaultPrefs.contains("GetNext24HrWeatherManage") && activity.defaultPrefs.contains("GetLongTermAccuWeatherManage")) {
                if (activity.defaultPrefs != null) {
                    // The "Manage" responses go through MainActivity's own set and apply methods,
                    // so they are drawn on this screen.
                    MainActivity.setLocationInfo(activity, activity.defaultPrefs.getString("GetInfoFromLatLongManage", ""));
                    MainActivity.setCurrentCondition(activity, activity.defaultPrefs.getString("GetCurrentConditionManage", ""));
                    MainActivity.setLongTermWeather(activity, activity.defaultPrefs.getString("GetLongTermAccuWeatherManage", ""));
                    MainActivity.setNext24Hr(activity, activity.defaultPrefs.getString("GetNext24HrWeatherManage", ""));

                    MainActivity.applyLocationInfo(activity, MainActivity.getLocationInfo(activity));
                    MainActivity.applyCurrentCondition(activity, MainActivity.getCurrentCondition(activity));
                    MainActivity.applyLongTermWeather(activity, MainActivity.getLongTermWeather(activity));
                    MainActivity.applyHourlyForecast(activity, MainActivity.getNext24Hr(activity));
                }
            } else {
                // The fetch is passed the latitude and then the longitude from the static
                // MainActivity.dataStore.
                activity.new WeatherFetchTask().execute(MainActivity.dataStore.getLatitude(), MainActivity.dataStore.getLongitude());
            }


            // "txtRealfeel" is read as a float with a default of 0, and the int cast truncates, so
            // 18.9 shows as "Real feel: 18°" and -2.5 as "Real feel: -2°".
            if (activity.appPrefs.contains("txtRealfeel") && activity.appPrefs != null) {
                activity.realFeel = activity.appPrefs.getFloat("txtRealfeel", 0);

                int realfeelvalue = (int) activity.realFeel;
                activity.realFeelText.setText("Real feel: " + realfeelvalue + "°");
            }
        } else {
            // The same cache order and fetch fallback as in the Celsius branch follow, with the
            // Fahrenheit unit set first.
            MainActivity.tempUnit = "°F";
            MainActivity.celsius = false;

            // A complete main-screen set is again chosen before the "Manage" set.
            if (activity.defaultPrefs.contains("GetInfoFromLatLong") && activity.defaultPrefs.contains("GetCurrentCondition") && activity.defaultPrefs.contains("GetNext24HrWeather") && activity.defaultPrefs.contains("GetLongTermAccuWeather")) {
                if (activity.defaultPrefs != null) {
                    // The set calls come before the apply calls, as in the Celsius branch.
                    MainActivity.setLocationInfo(activity, activity.defaultPrefs.getString("GetInfoFromLatLong", ""));
                    MainActivity.setCurrentCondition(activity, activity.defaultPrefs.getString("GetCurrentCondition", ""));
                    MainActivity.setLongTermWeather(activity, activity.defaultPrefs.getString("GetLongTermAccuWeather", ""));
                    MainActivity.setNext24Hr(activity, activity.defaultPrefs.getString("GetNext24HrWeather", ""));

                    MainActivity.applyLocationInfo(activity, MainActivity.getLocationInfo(activity));
                    MainActivity.applyCurrentCondition(activity, MainActivity.getCurrentCondition(activity));
                    MainActivity.applyLongTermWeather(activity, MainActivity.getLongTermWeather(activity));
                    MainActivity.applyHourlyForecast(activity, MainActivity.getNext24Hr(activity));
                }
            } else if (activity.defaultPrefs.contains("GetInfoFromLatLongManage") && activity.defaultPrefs.contains("GetCurrentConditionManage") && activity.defaultPrefs.contains("GetNext24HrWeatherManage") && activity.defaultPrefs.contains("GetLongTermAccuWeatherManage")) {
                // Falls back to the "Manage" responses, drawn through MainActivity's methods.
                if (activity.defaultPrefs != null) {
                    MainActivity.setLocationInfo(activity, activity.defaultPrefs.getString("GetInfoFromLatLongManage", ""));
                    MainActivity.setCurrentCondition(activity, activity.defaultPrefs.getString("GetCurrentConditionManage", ""));
                    MainActivity.setLongTermWeather(activity, activity.defaultPrefs.getString("GetLongTermAccuWeatherManage", ""));
                    MainActivity.setNext24Hr(activity, activity.defaultPrefs.getString("GetNext24HrWeatherManage", ""));

                    MainActivity.applyLocationInfo(activity, MainActivity.getLocationInfo(activity));
                    MainActivity.applyCurrentCondition(activity, MainActivity.getCurrentCondition(activity));
                    MainActivity.applyLongTermWeather(activity, MainActivity.getLongTermWeather(activity));
                    MainActivity.applyHourlyForecast(activity, MainActivity.getNext24Hr(activity));
                }
            } else {
                // The coordinates again come from the static dataStore, latitude first.
                activity.new WeatherFetchTask().execute(MainActivity.dataStore.getLatitude(), MainActivity.dataStore.getLongitude());
            }


            if (activity.appPrefs.contains("txtRealfeel") && activity.appPrefs != null) {
                // Reads the same float as the Celsius branch; only the conversion before display
                // differs.
                activity.realFeel = activity.appPrefs.getFloat("txtRealfeel", 0);

                // The stored value is passed through UnitConverter.celsiusToFahrenheit before display,
                // unlike the Celsius branch, which only truncates it.
                int fahValue = UnitConverter.celsiusToFahrenheit(activity.realFeel);
                activity.realFeelText.setText("Real feel: " + fahValue + "°");
            }
        }
    }
}
