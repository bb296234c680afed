/*
 * Reacts to the °C/°F switch on the MainActivityForManageLocation screen. It sets the shared
 * static unit fields, then redraws from the four cached responses in activity.prefs when all of
 * them exist, storing each through a set method and passing the matching get result to an apply
 * method. Otherwise it starts a WeatherFetchTask with the stored coordinates. Last, it redraws the
 * real-feel label from prefsMain. The two branches differ only in the unit values and in how real
 * feel is converted.
 */
package app.weather.listeners;

import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

public class ManageUnitSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Screen whose prefs, prefsMain, dataStore and real-feel views the handler reads and writes.
     */
    public final MainActivityForManageLocation activity;

    public ManageUnitSwitchListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Both statics are set before any redraw, so the apply calls and any other code
            // reading them see the new unit; tempUnit lives on this screen's class and celsius on
            // MainActivity.
            MainActivityForManageLocation.tempUnit = "°C";
            MainActivity.celsius = true;

            // All four "Manage" keys must be present; with only three of them, for example, the
            // cache is skipped and a new fetch runs instead.
            boolean hasAll = activity.prefs.contains("GetInfoFromLatLongManage")
                    && activity.prefs.contains("GetCurrentConditionManage")
                    && activity.prefs.contains("GetNext24HrWeatherManage")
                    && activity.prefs.contains("GetLongTermAccuWeatherManage");

            if (hasAll && activity.prefs != null) {
                // The set calls run first because each apply call below is passed the matching get
                // result, which is read after them.
                MainActivityForManageLocation.setLocationInfo(
                        activity,
                        activity.prefs.getString("GetInfoFromLatLongManage","")
                );

                MainActivityForManageLocation.setCurrentCondition(
                        activity,
                        activity.prefs.getString("GetCurrentConditionManage","")
                );

                MainActivityForManageLocation.setLongTermForecast(
                        activity,
                        activity.prefs.getString("GetLongTermAccuWeatherManage","")
                );

                MainActivityForManageLocation.setNext24Hour(
                        activity,
                        activity.prefs.getString("GetNext24HrWeatherManage","")
                );

                MainActivityForManageLocation.applyCityInfo(
                        activity,
                        MainActivityForManageLocation.getLocationInfo(activity)
                );

                MainActivityForManageLocation.applyCurrentCondition(
                        activity,
                        MainActivityForManageLocation.getCurrentCondition(activity)
                );

                MainActivityForManageLocation.applyDailyForecast(
                        activity,
                        MainActivityForManageLocation.getLongTermForecast(activity)
                );

                MainActivityForManageLocation.applyHourlyJson(
                        activity,
                        MainActivityForManageLocation.getNext24Hour(activity)
                );

            } else {
                // The two-element array holds the latitude and then the longitude from the
                // activity's dataStore.
                activity.new WeatherFetchTask().execute(new String[]{activity.dataStore.getLatitude(), activity.dataStore.getLongitude()});
            }

            if (activity.prefsMain.contains("txtRealfeel") && activity.prefsMain != null) {
                // The float defaults to 0 when it is absent, and the int cast truncates toward
                // zero: 21.7 shows as 21 and -3.6 as -3.
                activity.realFeel = activity.prefsMain.getFloat("txtRealfeel", 0);
                int realfeelvalue = (int) activity.realFeel;
                activity.realFeelTxt.setText("Real feel: " + realfeelvalue + "°");
            }
        } else {
            MainActivityForManageLocation.tempUnit = "°F";
            MainActivity.celsius = false;

            // Uses the same four-key cache test as the Celsius branch, so a missing key again
            // triggers a fetch.
            boolean hasAll = activity.prefs.contains("GetInfoFromLatLongManage")
                    && activity.prefs.contains("GetCurrentConditionManage")
                    && activity.prefs.contains("GetNext24HrWeatherManage")
                    && activity.prefs.contains("GetLongTermAccuWeatherManage");

            // Only the unit set just above differs from the Celsius path; the stored strings and
            // the order of the apply calls are the same.
            if (hasAll && activity.prefs != null) {
                MainActivityForManageLocation.setLocationInfo(
                        activity,
                        activity.prefs.getString("GetInfoFromLatLongManage","")
                );

                MainActivityForManageLocation.setCurrentCondition(
                        activity,
                        activity.prefs.getString("GetCurrentConditionManage","")
                );

                MainActivityForManageLocation.setLongTermForecast(
                        activity,
                        activity.prefs.getString("GetLongTermAccuWeatherManage","")
                );

                MainActivityForManageLocation.setNext24Hour(
                        activity,
                        activity.prefs.getString("GetNext24HrWeatherManage","")
                );

                MainActivityForManageLocation.applyCityInfo(
                        activity,
                        MainActivityForManageLocation.getLocationInfo(activity)
                );

                MainActivityForManageLocation.applyCurrentCondition(
                        activity,
                        MainActivityForManageLocation.getCurrentCondition(activity)
                );

                MainActivityForManageLocation.applyDailyForecast(
                        activity,
                        MainActivityForManageLocation.getLongTermForecast(activity)
                );

                MainActivityForManageLocation.applyHourlyJson(
                        activity,
                        MainActivityForManageLocation.getNext24Hour(activity)
                );

            } else {
                // The fetch arguments match the Celsius branch: latitude, then longitude.
                activity.new WeatherFetchTask().execute(new String[]{activity.dataStore.getLatitude(), activity.dataStore.getLongitude()});
            }

            if (activity.prefsMain.contains("txtRealfeel") && activity.prefsMain != null) {
                // Reads the same "txtRealfeel" float as the Celsius branch, defaulting to 0 when
                // it is absent.
                activity.realFeel = activity.prefsMain.getFloat("txtRealfeel", 0);

                // The stored real-feel value is passed through UnitConverter.celsiusToFahrenheit
                // before display, unlike the Celsius branch, which only truncates it.
                int fahValue = UnitConverter.celsiusToFahrenheit(activity.realFeel);
                activity.realFeelTxt.setText("Real feel: " + fahValue + "°");
            }
        }
    }
}
