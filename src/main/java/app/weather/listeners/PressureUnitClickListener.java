/*
 * Handles a pick in the five-row pressure unit dialog. Row i sets unit code i+1 and text position
 * i, both as MainActivity statics and as activity fields. If a reading is stored under
 * dialogPressure, it redraws the pressure line, converting the reading for every row except 3. It
 * commits both ints under prefPressureunit and dialogpressuretxtpos, writes the unit label to
 * pressureDialogText and dismisses activity.unitDialog. A row outside 0..4 returns without
 * changing or dismissing anything.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Each case repeats the same four steps: set state, redraw text, persist, relabel.
 */
public class PressureUnitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Editor supplied by the caller; every put is committed right away, before the next put.
     */
    public final SharedPreferences.Editor editor;

    public PressureUnitClickListener(MainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // mmHg
                // Row 0 gives code 1 and position 0; each later row adds one to both, up to code 5
                // and position 4.
                MainActivity.activePressureUnit = 1;
                activity.pressureUnit = MainActivity.activePressureUnit;
                MainActivity.pressureIndex = 0;
                activity.pressureTextPos = MainActivity.pressureIndex;

                // Text is rebuilt only when dialogPressure exists and holds a non-empty string, so
                // with no stored reading only the unit label changes.
                if (activity.appPrefs.contains("dialogPressure") && activity.appPrefs != null) {
                    activity.pressureValue = activity.appPrefs.getString("dialogPressure", "");
                    
                    if (!activity.pressureValue.isEmpty() && activity.pressureValue != null) {
                        // The label is "Pressure: ", then the UnitConverter.convertPressure result, a
                        // space, and the unit at this row of pressureUnits.
                        String pressureUnitTxt = "Pressure: " + UnitConverter.convertPressure(activity.pressureValue, "mmHg") + " " +
                                activity.pressureUnits[0];
                        activity.pressureText.setText(pressureUnitTxt);
                    }
                }

                // The new unit overwrites any earlier one.
                editor.putInt("prefPressureunit", MainActivity.activePressureUnit);
                editor.commit();

                // The position key is overwritten the same way.
                editor.putInt("dialogpressuretxtpos", MainActivity.pressureIndex);
                editor.commit();

                // The label shown by the unit selector is the same array entry used in the
                // pressure line.
                activity.pressureDialogText.setText(activity.pressureUnits[0]);
                break;

            case 1: // inHg
                // Row 1 gives code 2 and position 1.
                MainActivity.activePressureUnit = 2;
                activity.pressureUnit = MainActivity.activePressureUnit;
                MainActivity.pressureIndex = 1;
                activity.pressureTextPos = MainActivity.pressureIndex;

                if (activity.appPrefs.contains("dialogPressure") && activity.appPrefs != null) {
                    activity.pressureValue = activity.appPrefs.getString("dialogPressure", "");
                    
                    if (!activity.pressureValue.isEmpty() && activity.pressureValue != null) {
                        // Converted with the key "inHg", then followed by pressureUnits[1].
                        String pressureUnitTxt = "Pressure: " + UnitConverter.convertPressure(activity.pressureValue, "inHg") + " " +
                                activity.pressureUnits[1];
                        activity.pressureText.setText(pressureUnitTxt);
                    }
                }

                editor.putInt("prefPressureunit", MainActivity.activePressureUnit);
                editor.commit();

                editor.putInt("dialogpressuretxtpos", MainActivity.pressureIndex);
                editor.commit();

                activity.pressureDialogText.setText(activity.pressureUnits[1]);
                break;

            case 2: // hPa
                // Example: picking row 2 sets activePressureUnit 3 and pressureIndex 2, and
                // commits 3 and 2.
                MainActivity.activePressureUnit = 3;
                activity.pressureUnit = MainActivity.activePressureUnit;
                MainActivity.pressureIndex = 2;
                activity.pressureTextPos = MainActivity.pressureIndex;

                if (activity.appPrefs.contains("dialogPressure") && activity.appPrefs != null) {
                    activity.pressureValue = activity.appPrefs.getString("dialogPressure", "");
                    
                    if (!activity.pressureValue.isEmpty() && activity.pressureValue != null) {
                        // The key passed for this row is "hpa".
                        String pressureUnitTxt = "Pressure: " + UnitConverter.convertPressure(activity.pressureValue, "hpa") + " " +
                                activity.pressureUnits[2];
                        activity.pressureText.setText(pressureUnitTxt);
                    }
                }

                editor.putInt("prefPressureunit", MainActivity.activePressureUnit);
                editor.commit();

                editor.putInt("dialogpressuretxtpos", MainActivity.pressureIndex);
                editor.commit();

                activity.pressureDialogText.setText(activity.pressureUnits[2]);
                break;

            case 3:
                // Row 3 gives code 4 and position 3.
                MainActivity.activePressureUnit = 4;
                activity.pressureUnit = MainActivity.activePressureUnit;
                MainActivity.pressureIndex = 3;
                activity.pressureTextPos = MainActivity.pressureIndex;

                if (activity.appPrefs.contains("dialogPressure") && activity.appPrefs != null) {
                    activity.pressureValue = activity.appPrefs.getString("dialogPressure", "");
                    
                    if (!activity.pressureValue.isEmpty() && activity.pressureValue != null) {
                        // For row 3 the stored string is used directly, without the
                        // UnitConverter.convertPressure call.
                        String pressureUnitTxt = "Pressure: " + activity.pressureValue + " " + activity.pressureUnits[3];
                        // Text is "Pressure: " + stored string + " " + pressureUnits[3].
                        activity.pressureText.setText(pressureUnitTxt);
                    }
                }

                editor.putInt("prefPressureunit", MainActivity.activePressureUnit);
                editor.commit();

                editor.putInt("dialogpressuretxtpos", MainActivity.pressureIndex);
                editor.commit();

                activity.pressureDialogText.setText(activity.pressureUnits[3]);
                break;

            case 4: // kPa
                // Row 4 gives code 5 and position 4.
                MainActivity.activePressureUnit = 5;
                activity.pressureUnit = MainActivity.activePressureUnit;
                MainActivity.pressureIndex = 4;
                activity.pressureTextPos = MainActivity.pressureIndex;

                if (activity.appPrefs.contains("dialogPressure") && activity.appPrefs != null) {
                    activity.pressureValue = activity.appPrefs.getString("dialogPressure", "");
                    
                    if (!activity.pressureValue.isEmpty() && activity.pressureValue != null) {
                        // Converted with the key "kPa", then followed by pressureUnits[4].
                        String pressureUnitTxt = "Pressure: " + UnitConverter.convertPressure(activity.pressureValue, "kPa") +
                                " " + activity.pressureUnits[4];
                        activity.pressureText.setText(pressureUnitTxt);
                    }
                }

                editor.putInt("prefPressureunit", MainActivity.activePressureUnit);
                editor.commit();

                editor.putInt("dialogpressuretxtpos", MainActivity.pressureIndex);
                editor.commit();

                activity.pressureDialogText.setText(activity.pressureUnits[4]);
                break;

            // No state is touched and the dialog stays open.
            default:
                return;
        }

        // Runs for rows 0 through 4 only, after both ints are committed.
        activity.unitDialog.dismiss();
    }
}
