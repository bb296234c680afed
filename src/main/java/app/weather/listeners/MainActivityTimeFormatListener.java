/*
 * Stores the time-format choice from the main screen's time toggle into appPrefs and
 * MainActivity's static fields whenever that toggle changes.
 */
package app.weather.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.rallaren.weather_v.activity.MainActivity;

public class MainActivityTimeFormatListener
implements CompoundButton.OnCheckedChangeListener
{
  public final MainActivity activity;
  public SharedPreferences.Editor editor;

  public MainActivityTimeFormatListener(MainActivity activity)
  {
    this.activity = activity;
    // The editor is created once and reused for every change, so appPrefs must already be set when
    // this listener is built.
    this.editor = this.activity.appPrefs.edit();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // Checked maps to timeFormat "12" with prefTimeBool and use24Hour both true; unchecked maps to
    // "24" with both false.
    if (this.activity.timeToggle.isChecked()) {
      MainActivity.timeFormat = "12";
      MainActivity.use24Hour = true;
      this.editor.putBoolean("prefTimeBool", true);
      this.editor.putString("prefTime", MainActivity.timeFormat);
      this.editor.commit();
      return;
    }

    this.editor.putBoolean("prefTimeBool", false);
    MainActivity.use24Hour = false;
    MainActivity.timeFormat = "24";
    this.editor.putString("prefTime", MainActivity.timeFormat);
    this.editor.commit();
  }
}
