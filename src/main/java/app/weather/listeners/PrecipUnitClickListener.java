package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Handles a pick in the precipitation-unit dialog. It updates the unit fields, redraws the label,
 * stores the choice and closes the dialog.
 */
public class PrecipUnitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final SharedPreferences.Editor editor;

    public PrecipUnitClickListener(MainActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only rows 0 and 1 are handled. The stored unit is the row index plus one and the
        // position is the row index.
        switch (which) {
            case 0: // inch
                MainActivity.activePrecipUnit = 1;
                activity.precipUnitPos = MainActivity.activePrecipUnit;
                MainActivity.precipIndex = 0;
                activity.precipTextPos = MainActivity.precipIndex;

                // The label is only rebuilt when a non-empty stored precipitation string exists.
                if (activity.appPrefs.contains("dialogPrecip") && activity.appPrefs != null) {
                    activity.precipUnitPref = activity.appPrefs.getString("dialogPrecip", "");

                    if (!activity.precipUnitPref.isEmpty() && activity.precipUnitPref != null) {
                        String precipUnitTxt = "Precipitation: " + UnitConverter.convertPrecip(activity.precipUnitPref, "in") +
                                " " + activity.precipUnits[0];
                        activity.precipitationText.setText(precipUnitTxt);
                    }
                }

                // An existing unit key is removed; the key is written only when it is absent.
                // commit() then persists synchronously.
                if (activity.appPrefs.contains("prefprecipunit") && activity.appPrefs != null) {
                    editor.remove("prefprecipunit");
                } else {
                    editor.putInt("prefprecipunit", MainActivity.activePrecipUnit);
                }
                editor.commit();

                // Row 0 updates only the unit key. The dialogpreciptxtpos key is written by row 1
                // alone.
                activity.precipitateText.setText(activity.precipUnits[0]);
                break;

            case 1:
                MainActivity.activePrecipUnit = 2;
                activity.precipUnitPos = MainActivity.activePrecipUnit;
                MainActivity.precipIndex = 1;
                activity.precipTextPos = MainActivity.precipIndex;

                if (activity.appPrefs.contains("dialogPrecip") && activity.appPrefs != null) {
                    activity.precipUnitPref = activity.appPrefs.getString("dialogPrecip", "");

                    if (!activity.precipUnitPref.isEmpty() && activity.precipUnitPref != null) {
                        String precipUnitTxt = "Precipitation: " + activity.precipUnitPref +
                                " " + activity.precipUnits[1];
                        activity.precipitationText.setText(precipUnitTxt);
                    }
                }

                if (activity.appPrefs.contains("prefprecipunit") && activity.appPrefs != null) {
                    editor.remove("prefprecipunit");
                } else {
                    editor.putInt("prefprecipunit", MainActivity.activePrecipUnit);
                }
                editor.commit();

                // The position key uses the same rule: remove it if present, otherwise write the
                // index.
                if (activity.appPrefs.contains("dialogpreciptxtpos") && activity.appPrefs != null) {
                    editor.remove("dialogpreciptxtpos");
                } else {
                    editor.putInt("dialogpreciptxtpos", MainActivity.precipIndex);
                }
                editor.commit();

                activity.precipitateText.setText(activity.precipUnits[1]);
                break;

            // Any other row returns with the dialog still open and nothing stored.
            default:
                return;
        }

        activity.unitDialog.dismiss();
    }
}
