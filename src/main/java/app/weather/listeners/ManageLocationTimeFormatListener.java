/*
 * Records the time-format choice made on the manage-location screen: on each change of its
 * navigation time toggle, it writes prefTimeBool and prefTime into prefsMain and updates the
 * shared static format fields.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationTimeFormatListener
implements CompoundButton.OnCheckedChangeListener
{
  public SharedPreferences.Editor editor;
  public final MainActivityForManageLocation manageLocation;

  public ManageLocationTimeFormatListener(MainActivityForManageLocation manageLocation)
  {
    this.manageLocation = manageLocation;
    // One editor, made at construction, is reused for every change, so prefsMain must exist before
    // this listener is created.
    this.editor = this.manageLocation.prefsMain.edit();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (this.manageLocation.navTimeToggle.isChecked()) {
      MainActivityForManageLocation.timeFormat = "12";
      // use24Hour lives on MainActivity, so the choice made here also reaches the main screen.
      MainActivity.use24Hour = true;
      this.editor.putBoolean("prefTimeBool", true);
      this.editor.putString("prefTime", MainActivityForManageLocation.timeFormat);
      this.editor.commit();
      return;
    }

    this.editor.putBoolean("prefTimeBool", false);
    MainActivity.use24Hour = false;
    MainActivityForManageLocation.timeFormat = "24";
    this.editor.putString("prefTime", MainActivityForManageLocation.timeFormat);
    this.editor.commit();
  }
}
