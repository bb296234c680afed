/*
 * Handles the temperature-unit switch on the manage-location screen: checked means Celsius and
 * unchecked means Fahrenheit. The choice is written into prefsMain under the key names the main
 * screen uses, into this screen's static tempUnit and into MainActivity.celsius. The weather is
 * then redrawn from the four responses cached in prefs under keys ending in Manage, or refetched
 * for this screen's dataStore coordinates when any of them is missing. The saved real-feel value
 * is then shown again in the chosen unit.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

public class ManageLocationTempListener
implements CompoundButton.OnCheckedChangeListener
{
  public final MainActivityForManageLocation manageLocation;

  public ManageLocationTempListener(MainActivityForManageLocation manageLocation) {
    this.manageLocation = manageLocation;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    // Unit settings go into prefsMain, while the cached responses are read from prefs, a separate
    // object.
    SharedPreferences.Editor editor = this.manageLocation.prefsMain.edit();
    if (checked) {
      MainActivityForManageLocation.tempUnit = "\u00B0C";
      editor.putBoolean("prefTempBool", true);
      editor.putString("tempPref", "\u00B0C");
      // The Celsius flag is set on MainActivity rather than on this class, so the main screen sees
      // the change too.
      MainActivity.celsius = true;
      // Keeps this screen's navigation toggle matching the switch that fired.
      this.manageLocation.navTempToggle.setChecked(true);
      editor.commit();

      // Reuse the cached responses when all of them are stored, otherwise fetch again
      if (!(this.manageLocation.prefs.contains("GetInfoFromLatLongManage")) || !(this.manageLocation.prefs.contains("GetCurrentConditionManage")) || !(this.manageLocation.prefs.contains("GetNext24HrWeatherManage")) || !(this.manageLocation.prefs.contains("GetLongTermAccuWeatherManage")) || this.manageLocation.prefs == null) {
        // dataStore here is the activity's own field, not the static MainActivity.dataStore, so
        // the fetch uses this screen's coordinates.
        this.manageLocation.new WeatherFetchTask().execute(this.manageLocation.dataStore.getLatitude(), this.manageLocation.dataStore.getLongitude());
      }
      else {
        // Each cached string goes to its setter, and the apply calls read it back through the
        // matching getter in the order city, current, daily, hourly.
        this.manageLocation.setLocationInfo(this.manageLocation.prefs.getString("GetInfoFromLatLongManage", ""));
        this.manageLocation.setCurrentCondition(this.manageLocation.prefs.getString("GetCurrentConditionManage", ""));
        this.manageLocation.setLongTermForecast(this.manageLocation.prefs.getString("GetLongTermAccuWeatherManage", ""));
        this.manageLocation.setNext24Hour(this.manageLocation.prefs.getString("GetNext24HrWeatherManage", ""));
        this.manageLocation.applyCityInfo(this.manageLocation.getLocationInfo());
        this.manageLocation.applyCurrentCondition(this.manageLocation.getCurrentCondition());
        this.manageLocation.applyDailyForecast(this.manageLocation.getLongTermForecast());
        this.manageLocation.applyHourlyJson(this.manageLocation.getNext24Hour());
      }

      // Without a saved txtRealfeel value, the real-feel text is left unchanged.
      if (this.manageLocation.prefsMain.contains("txtRealfeel")) {
        if (this.manageLocation.prefsMain == null) return;
        this.manageLocation.realFeel = this.manageLocation.prefsMain.getFloat("txtRealfeel", 0.0F);
        // The cast truncates toward zero, so a saved 18.9 shows as 18° and -0.5 shows as 0°.
        int feelInt = (int)this.manageLocation.realFeel;
        this.manageLocation.realFeelTxt.setText("Real feel: " + feelInt + "°");
      }
    }
    else {
      // Follows the same steps for Fahrenheit, except that commit runs before the navigation
      // toggle is set.
      MainActivityForManageLocation.tempUnit = "\u00B0F";
      editor.putBoolean("prefTempBool", false);
      editor.putString("tempPref", "\u00B0F");
      MainActivity.celsius = false;
      editor.commit();
      this.manageLocation.navTempToggle.setChecked(false);

      // The cache check and fetch fallback match the Celsius branch exactly.
      if ((!(this.manageLocation.prefs.contains("GetInfoFromLatLongManage"))) || (!(this.manageLocation.prefs.contains("GetCurrentConditionManage"))) || (!(this.manageLocation.prefs.contains("GetNext24HrWeatherManage"))) || (!(this.manageLocation.prefs.contains("GetLongTermAccuWeatherManage"))) || this.manageLocation.prefs == null) {
        this.manageLocation.new WeatherFetchTask().execute(this.manageLocation.dataStore.getLatitude(), this.manageLocation.dataStore.getLongitude());
      }
      else {
        this.manageLocation.setLocationInfo(this.manageLocation.prefs.getString("GetInfoFromLatLongManage", ""));
        this.manageLocation.setCurrentCondition(this.manageLocation.prefs.getString("GetCurrentConditionManage", ""));
        this.manageLocation.setLongTermForecast(this.manageLocation.prefs.getString("GetLongTermAccuWeatherManage", ""));
        this.manageLocation.setNext24Hour(this.manageLocation.prefs.getString("GetNext24HrWeatherManage", ""));
        this.manageLocation.applyCityInfo(this.manageLocation.getLocationInfo());
        this.manageLocation.applyCurrentCondition(this.manageLocation.getCurrentCondition());
        this.manageLocation.applyDailyForecast(this.manageLocation.getLongTermForecast());
        this.manageLocation.applyHourlyJson(this.manageLocation.getNext24Hour());
      }

      if (this.manageLocation.prefsMain.contains("txtRealfeel")) {
        if (this.manageLocation.prefsMain == null) return;
        this.manageLocation.realFeel = this.manageLocation.prefsMain.getFloat("txtRealfeel", 0.0F);
        // This branch rounds through UnitConverter.celsiusToFahrenheit instead of the plain cast
        // used in the Celsius branch.
        int feelInt = UnitConverter.celsiusToFahrenheit(this.manageLocation.realFeel);
        // Only the number depends on the unit; the label ends in a bare degree sign.
        this.manageLocation.realFeelTxt.setText("Real feel: " + feelInt + "°");
      }
    }
  }
}
