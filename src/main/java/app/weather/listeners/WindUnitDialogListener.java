/*
 * Handles a choice in the wind-unit dialog. Position 0 to 4 sets the static activeWindUnit to
 * position+1 and windIndex to the position, and mirrors both on the activity. It then rebuilds the
 * wind text from the stored speed and direction, saves both ints through the supplied editor,
 * updates the unit label and dismisses unitDialog. Any other position returns without saving or
 * dismissing. Position 1 shows the stored speed unconverted; the others pass it through
 * UnitConverter.convertWindSpeed.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

public class WindUnitDialogListener  implements DialogInterface.OnClickListener {
    /**
     * Supplies appPrefs for reading, the text views to update and unitDialog to dismiss.
     */
    public final MainActivity activity;
    /**
     * Writes go only through this editor, not through activity.appPrefs, so the caller decides
     * which preferences file receives prefWindunit and dialogwindtxtpos.
     */
    public final SharedPreferences.Editor editor;

    public WindUnitDialogListener(MainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped list position; row n maps to unit code n+1 and to windSpeedUnits[n],
        // e.g. tapping row 2 stores 3 and labels with windSpeedUnits[2].
        switch (which){
            case 0:
                // The static copy is set along with the instance windUnit so code reading either
                // one sees the new unit.
                MainActivity.activeWindUnit = 1;
                this.activity.windUnit = 1;
                MainActivity.windIndex = 0;
                this.activity.windTextPos = 0;
                // Both stored keys must be present; otherwise the wind line keeps its old text and
                // only the unit is saved.
                if (activity.appPrefs.contains("prefwindspeed") && activity.appPrefs !=null &&  activity.appPrefs.contains("prefwindsdirec")) {
                    // The empty-string defaults do not come into play here, since both keys were
                    // just checked.
                    activity.windSpeedValue = activity.appPrefs.getString("prefwindspeed", "");
                    activity.windDirection = activity.appPrefs.getString("prefwindsdirec", "");
                    // An empty stored speed leaves windText unchanged.
                    if(!activity.windSpeedValue.isEmpty() && activity.windSpeedValue!=null){
                        // The stored km/h speed is converted to the chosen unit; the direction is
                        // shown as it is.
                        String windSpeedText = "Wind: "+ UnitConverter.convertWindSpeed(activity.windSpeedValue, "mph") +" "+MainActivity.windSpeedUnits[0]+" direction-"+activity.windDirection;
                        // windText holds the full wind line; windSpeedText, set at the end of the
                        // case, holds only the unit name.
                        activity.windText.setText(windSpeedText);
                    }
                }
                // The new unit overwrites any earlier one.
                editor.putInt("prefWindunit",MainActivity.activeWindUnit);
                // Each put is committed on its own, so prefWindunit is written even if the second
                // commit fails.
                editor.commit();
                // commit dialog widn unit position index
                editor.putInt("dialogwindtxtpos",MainActivity.windIndex);
                editor.commit();
                // windSpeedUnits needs at least five entries, since the cases index it from 0 to
                // 4.
                activity.windSpeedText.setText(MainActivity.windSpeedUnits[0]);
                break;

            case 1:
                MainActivity.activeWindUnit = 2;
                this.activity.windUnit = 2;
                MainActivity.windIndex = 1;
                this.activity.windTextPos = 1;
                if (activity.appPrefs.contains("prefwindspeed") && activity.appPrefs !=null &&  activity.appPrefs.contains("prefwindsdirec")) {
                    activity.windSpeedValue = activity.appPrefs.getString("prefwindspeed", "");
                    activity.windDirection = activity.appPrefs.getString("prefwindsdirec", "");
                    if(!activity.windSpeedValue.isEmpty() && activity.windSpeedValue!=null){
                        // Unlike the other cases, the stored speed is shown without
                        // convertWindSpeed, so this unit is the one the value is stored in.
                        String windSpeedText = "Wind: "+ activity.windSpeedValue +" "+MainActivity.windSpeedUnits[1]+" direction-"+activity.windDirection;
                        activity.windText.setText(windSpeedText);
                    }
                }
                editor.putInt("prefWindunit",MainActivity.activeWindUnit);
                // Same save order as every case: unit code first, then the list position the
                // dialog reopens on.
                editor.commit();
                // commit dialog widn unit position index
                editor.putInt("dialogwindtxtpos",MainActivity.windIndex);
                editor.commit();
                activity.windSpeedText.setText(MainActivity.windSpeedUnits[1]);
                break;

            case 2:
                MainActivity.activeWindUnit = 3;
                this.activity.windUnit = 3;
                MainActivity.windIndex = 2;
                this.activity.windTextPos = 2;
                if (activity.appPrefs.contains("prefwindspeed") && activity.appPrefs !=null &&  activity.appPrefs.contains("prefwindsdirec")) {
                    activity.windSpeedValue = activity.appPrefs.getString("prefwindspeed", "");
                    activity.windDirection = activity.appPrefs.getString("prefwindsdirec", "");
                    if(!activity.windSpeedValue.isEmpty() && activity.windSpeedValue!=null){
                        // Converted with the "m/s" key before windSpeedUnits[2] is appended.
                        String windSpeedText = "Wind: "+ UnitConverter.convertWindSpeed(activity.windSpeedValue, "m/s") +" "+MainActivity.windSpeedUnits[2]+" direction-"+activity.windDirection;
                        activity.windText.setText(windSpeedText);
                    }
                }
                editor.putInt("prefWindunit", MainActivity.activeWindUnit);
                editor.commit();
                // commit dialog widn unit position index
                editor.putInt("dialogwindtxtpos",MainActivity.windIndex);
                editor.commit();
                activity.windSpeedText.setText(MainActivity.windSpeedUnits[2]);
                break;

            case 3:
                MainActivity.activeWindUnit = 4;
                this.activity.windUnit = 4;
                MainActivity.windIndex=3;
                this.activity.windTextPos=3;
                if (activity.appPrefs.contains("prefwindspeed") && activity.appPrefs !=null &&  activity.appPrefs.contains("prefwindsdirec")) {
                    activity.windSpeedValue = activity.appPrefs.getString("prefwindspeed", "");
                    activity.windDirection = activity.appPrefs.getString("prefwindsdirec", "");
                    if(!activity.windSpeedValue.isEmpty() && activity.windSpeedValue!=null){
                        // Converted with the "knots" key before windSpeedUnits[3] is appended.
                        String windSpeedText = "Wind: "+ UnitConverter.convertWindSpeed(activity.windSpeedValue, "knots") +" "+MainActivity.windSpeedUnits[3]+" direction-"+activity.windDirection;
                        activity.windText.setText(windSpeedText);
                    }
                }
                editor.putInt("prefWindunit",MainActivity.activeWindUnit);
                editor.commit();
                editor.putInt("dialogwindtxtpos",MainActivity.windIndex);
                editor.commit();
                activity.windSpeedText.setText(MainActivity.windSpeedUnits[3]);
                break;

            case 4:
                MainActivity.activeWindUnit = 5;
                this.activity.windUnit = 5;
                MainActivity.windIndex=4;
                this.activity.windTextPos=4;
                if (activity.appPrefs.contains("prefwindspeed") && activity.appPrefs !=null &&  activity.appPrefs.contains("prefwindsdirec")) {
                    activity.windSpeedValue = activity.appPrefs.getString("prefwindspeed", "");
                    activity.windDirection = activity.appPrefs.getString("prefwindsdirec", "");
                    if(!activity.windSpeedValue.isEmpty() && activity.windSpeedValue!=null){
                        // Converted with the "ft/s" key before windSpeedUnits[4] is appended.
                        String windSpeedText = "Wind: "+ UnitConverter.convertWindSpeed(activity.windSpeedValue, "ft/s") +" "+MainActivity.windSpeedUnits[4]+" direction-"+activity.windDirection;
                        activity.windText.setText(windSpeedText);
                    }
                }
                editor.putInt("prefWindunit",MainActivity.activeWindUnit);
                editor.commit();
                editor.putInt("dialogwindtxtpos",MainActivity.windIndex);
                editor.commit();
                activity.windSpeedText.setText(MainActivity.windSpeedUnits[4]);
                break;

            default:
                // Unknown positions return before dismiss(), so the dialog stays open and nothing
                // is saved.
                return;
        }
        // Reached only after one of the five cases ran and both preferences were saved.
        this.activity.unitDialog.dismiss();
    }
}
