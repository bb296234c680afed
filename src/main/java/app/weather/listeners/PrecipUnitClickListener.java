/*
 * Handles a pick in the precipitation unit dialog. Row 0 or 1 stores unit code row+1 and text
 * position row, both as MainActivity statics and as activity fields. It then redraws the
 * precipitation line from the reading stored under dialogPrecip, commits both ints through the
 * given editor, sets the unit label and dismisses activity.unitDialog. Any other row returns at
 * once, leaving the dialog open and nothing saved.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

public class PrecipUnitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Editor supplied by the caller; each put below is committed before the next one.
     */
    public final SharedPreferences.Editor editor;

    public PrecipUnitClickListener(MainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // inch
                // Code is row + 1, so row 0 gives code 1 and text position 0.
                MainActivity.activePrecipUnit = 1;
                activity.precipUnit = MainActivity.activePrecipUnit;
                MainActivity.precipIndex = 0;
                activity.precipTextPos = MainActivity.precipIndex;

                // The line is redrawn only once a reading exists under dialogPrecip; otherwise
                // only the unit label changes.
                if (activity.appPrefs.contains("dialogPrecip") && activity.appPrefs != null) {
                    activity.precipValue = activity.appPrefs.getString("dialogPrecip", "");

                    if (!activity.precipValue.isEmpty() && activity.precipValue != null) {
                        // For inches the stored string goes through UnitConverter.convertPrecip
                        // with "in" before the unit label at index 0 is appended.
                        String precipUnitTxt = "Precipitation: " + UnitConverter.convertPrecip(activity.precipValue, "in") +
                                " " + activity.precipUnits[0];
                        activity.precipitationText.setText(precipUnitTxt);
                    }
                }

                // The new unit overwrites any earlier one; commit() then persists synchronously.
                editor.putInt("prefprecipunit", MainActivity.activePrecipUnit);
                editor.commit();
                editor.putInt("dialogpreciptxtpos", MainActivity.precipIndex);
                editor.commit();

                activity.precipitateText.setText(activity.precipUnits[0]);
                break;

            // Row 1 gives code 2 and text position 1.
            case 1:
                MainActivity.activePrecipUnit = 2;
                activity.precipUnit = MainActivity.activePrecipUnit;
                MainActivity.precipIndex = 1;
                activity.precipTextPos = MainActivity.precipIndex;

                if (activity.appPrefs.contains("dialogPrecip") && activity.appPrefs != null) {
                    activity.precipValue = activity.appPrefs.getString("dialogPrecip", "");

                    if (!activity.precipValue.isEmpty() && activity.precipValue != null) {
                        // Row 1 shows the stored string without conversion.
                        String precipUnitTxt = "Precipitation: " + activity.precipValue +
                                " " + activity.precipUnits[1];
                        activity.precipitationText.setText(precipUnitTxt);
                    }
                }

                editor.putInt("prefprecipunit", MainActivity.activePrecipUnit);
                editor.commit();

                // The position key is overwritten the same way.
                editor.putInt("dialogpreciptxtpos", MainActivity.precipIndex);
                editor.commit();

                activity.precipitateText.setText(activity.precipUnits[1]);
                break;

            // Rows outside 0..1 skip the dismiss below.
            default:
                return;
        }

        // Reached only after row 0 or 1 has been stored, committed and labelled.
        activity.unitDialog.dismiss();
    }
}
