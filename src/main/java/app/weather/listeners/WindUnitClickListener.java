/*
 * Handles a pick in the five-row wind speed unit dialog of MainActivityForManageLocation. Row i
 * sets the static windUnitType to i+1 and windSpeedUnitPos to i, and copies both into the activity
 * fields. When both a speed and a direction are stored in prefsMain, it rebuilds the wind line as
 * "Wind: <speed> <unit> direction-<direction>". Every row converts the speed except row 1. It then
 * commits both ints, puts the unit label into windSpeedTxt and dismisses activity.unitDialog. A
 * row outside 0..4 returns with nothing changed and the dialog still open.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.AppUtils;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Each case repeats the same steps: set state, redraw text, persist, relabel.
 */
public class WindUnitClickListener implements DialogInterface.OnClickListener {
    public final MainActivityForManageLocation activity;
    /**
     * Editor supplied by the caller; each put is committed before the next one.
     */
    public final SharedPreferences.Editor editor;

    public WindUnitClickListener(MainActivityForManageLocation activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // MPH
                // Row 0 gives type 1 and position 0; each later row adds one to both.
                MainActivityForManageLocation.windUnitType = 1;
                activity.windUnitPref = MainActivityForManageLocation.windUnitType;
                MainActivityForManageLocation.windSpeedUnitPos = 0;
                activity.windSpeedDialogPos = MainActivityForManageLocation.windSpeedUnitPos;

                // The wind line is rebuilt only when both prefwindspeed and prefwindsdirec exist,
                // so a saved speed without a direction leaves the text alone.
                if (activity.prefsMain.contains("prefwindspeed") && activity.prefsMain != null &&
                        activity.prefsMain.contains("prefwindsdirec")) {
                    
                    // Both values are loaded into activity fields, which keeps the latest stored
                    // values on the activity even when the text is not redrawn.
                    activity.windSpeedPref = activity.prefsMain.getString("prefwindspeed", "");
                    activity.windDirectionPref = activity.prefsMain.getString("prefwindsdirec", "");

                    // An empty stored speed skips the redraw, though the direction has already
                    // been read.
                    if (!activity.windSpeedPref.isEmpty() && activity.windSpeedPref != null) {
                        // The builder is started from AppUtils with the "Wind: " prefix, and the
                        // converted speed, a space, the unit name and the direction part follow
                        // it.
                        StringBuilder windTxtBuilder = AppUtils.startBuilder("Wind: ");
                        // The speed is converted with the key "mph" and is followed by
                        // windSpeedUnits[0].
                        windTxtBuilder.append(UnitConverter.convertWindSpeed(activity.windSpeedPref, "mph")).append(" ");
                        String windTxtSpeed = windTxtBuilder.append(MainActivityForManageLocation.windSpeedUnits[0])
                                .append(" direction-").append(activity.windDirectionPref).toString();
                        activity.windTxt.setText(windTxtSpeed);
                    }
                }

                // The new type overwrites any earlier one.
                editor.putInt("prefWindunit", MainActivityForManageLocation.windUnitType);
                editor.commit();

                // The dialog position key is overwritten the same way.
                editor.putInt("dialogwindtxtpos", MainActivityForManageLocation.windSpeedUnitPos);
                editor.commit();

                // windSpeedTxt shows only the unit name, from the same static array used in the
                // wind line.
                activity.windSpeedTxt.setText(MainActivityForManageLocation.windSpeedUnits[0]);
                break;

            case 1:
                // Row 1 gives type 2 and position 1.
                MainActivityForManageLocation.windUnitType = 2;
                activity.windUnitPref = MainActivityForManageLocation.windUnitType;
                MainActivityForManageLocation.windSpeedUnitPos = 1;
                activity.windSpeedDialogPos = MainActivityForManageLocation.windSpeedUnitPos;

                if (activity.prefsMain.contains("prefwindspeed") && activity.prefsMain != null &&
                        activity.prefsMain.contains("prefwindsdirec")) {
                    
                    activity.windSpeedPref = activity.prefsMain.getString("prefwindspeed", "");
                    activity.windDirectionPref = activity.prefsMain.getString("prefwindsdirec", "");

                    if (!activity.windSpeedPref.isEmpty() && activity.windSpeedPref != null) {
                        // Row 1 uses plain concatenation and shows the stored speed as is, with no
                        // UnitConverter call, followed by windSpeedUnits[1].
                        String windTxtSpeed = "Wind: " + activity.windSpeedPref + " " +
                                MainActivityForManageLocation.windSpeedUnits[1] + " direction-" + activity.windDirectionPref;
                        activity.windTxt.setText(windTxtSpeed);
                    }
                }

                editor.putInt("prefWindunit", MainActivityForManageLocation.windUnitType);
                editor.commit();

                editor.putInt("dialogwindtxtpos", MainActivityForManageLocation.windSpeedUnitPos);
                editor.commit();

                activity.windSpeedTxt.setText(MainActivityForManageLocation.windSpeedUnits[1]);
                break;

            case 2: // M/S
                // Row 2 gives type 3 and position 2.
                MainActivityForManageLocation.windUnitType = 3;
                activity.windUnitPref = MainActivityForManageLocation.windUnitType;
                MainActivityForManageLocation.windSpeedUnitPos = 2;
                activity.windSpeedDialogPos = MainActivityForManageLocation.windSpeedUnitPos;

                if (activity.prefsMain.contains("prefwindspeed") && activity.prefsMain != null &&
                        activity.prefsMain.contains("prefwindsdirec")) {
                    
                    activity.windSpeedPref = activity.prefsMain.getString("prefwindspeed", "");
                    activity.windDirectionPref = activity.prefsMain.getString("prefwindsdirec", "");

                    if (!activity.windSpeedPref.isEmpty() && activity.windSpeedPref != null) {
                        StringBuilder windTxtBuilder = AppUtils.startBuilder("Wind: ");
                        // Converted with the key "m/s", then followed by windSpeedUnits[2].
                        windTxtBuilder.append(UnitConverter.convertWindSpeed(activity.windSpeedPref, "m/s")).append(" ");
                        String windTxtSpeed = windTxtBuilder.append(MainActivityForManageLocation.windSpeedUnits[2])
                                .append(" direction-").append(activity.windDirectionPref).toString();
                        activity.windTxt.setText(windTxtSpeed);
                    }
                }

                editor.putInt("prefWindunit", MainActivityForManageLocation.windUnitType);
                editor.commit();

                editor.putInt("dialogwindtxtpos", MainActivityForManageLocation.windSpeedUnitPos);
                editor.commit();

                activity.windSpeedTxt.setText(MainActivityForManageLocation.windSpeedUnits[2]);
                break;

            case 3: // Knots
                // Row 3 gives type 4 and position 3.
                MainActivityForManageLocation.windUnitType = 4;
                activity.windUnitPref = MainActivityForManageLocation.windUnitType;
                MainActivityForManageLocation.windSpeedUnitPos = 3;
                activity.windSpeedDialogPos = MainActivityForManageLocation.windSpeedUnitPos;

                if (activity.prefsMain.contains("prefwindspeed") && activity.prefsMain != null &&
                        activity.prefsMain.contains("prefwindsdirec")) {
                    
                    activity.windSpeedPref = activity.prefsMain.getString("prefwindspeed", "");
                    activity.windDirectionPref = activity.prefsMain.getString("prefwindsdirec", "");

                    if (!activity.windSpeedPref.isEmpty() && activity.windSpeedPref != null) {
                        StringBuilder windTxtBuilder = AppUtils.startBuilder("Wind: ");
                        // Converted with the key "knots", then followed by windSpeedUnits[3].
                        windTxtBuilder.append(UnitConverter.convertWindSpeed(activity.windSpeedPref, "knots")).append(" ");
                        String windTxtSpeed = windTxtBuilder.append(MainActivityForManageLocation.windSpeedUnits[3])
                                .append(" direction-").append(activity.windDirectionPref).toString();
                        activity.windTxt.setText(windTxtSpeed);
                    }
                }

                editor.putInt("prefWindunit", MainActivityForManageLocation.windUnitType);
                editor.commit();

                editor.putInt("dialogwindtxtpos", MainActivityForManageLocation.windSpeedUnitPos);
                editor.commit();

                activity.windSpeedTxt.setText(MainActivityForManageLocation.windSpeedUnits[3]);
                break;

            case 4: // Ft/S
                // Example: picking row 4 sets windUnitType 5 and windSpeedUnitPos 4, and commits 5
                // and 4.
                MainActivityForManageLocation.windUnitType = 5;
                activity.windUnitPref = MainActivityForManageLocation.windUnitType;
                MainActivityForManageLocation.windSpeedUnitPos = 4;
                activity.windSpeedDialogPos = MainActivityForManageLocation.windSpeedUnitPos;

                if (activity.prefsMain.contains("prefwindspeed") && activity.prefsMain != null &&
                        activity.prefsMain.contains("prefwindsdirec")) {
                    
                    activity.windSpeedPref = activity.prefsMain.getString("prefwindspeed", "");
                    activity.windDirectionPref = activity.prefsMain.getString("prefwindsdirec", "");

                    if (!activity.windSpeedPref.isEmpty() && activity.windSpeedPref != null) {
                        StringBuilder windTxtBuilder = AppUtils.startBuilder("Wind: ");
                        // Converted with the key "ft/s", then followed by windSpeedUnits[4].
                        windTxtBuilder.append(UnitConverter.convertWindSpeed(activity.windSpeedPref, "ft/s")).append(" ");
                        String windTxtSpeed = windTxtBuilder.append(MainActivityForManageLocation.windSpeedUnits[4])
                                .append(" direction-").append(activity.windDirectionPref).toString();
                        activity.windTxt.setText(windTxtSpeed);
                    }
                }

                editor.putInt("prefWindunit", MainActivityForManageLocation.windUnitType);
                editor.commit();

                editor.putInt("dialogwindtxtpos", MainActivityForManageLocation.windSpeedUnitPos);
                editor.commit();

                activity.windSpeedTxt.setText(MainActivityForManageLocation.windSpeedUnits[4]);
                break;

            // No field changes, nothing is written and the dialog stays open.
            default:
                return;
        }

        // Runs for rows 0 through 4 only, after both ints are committed.
        activity.unitDialog.dismiss();
    }
}
