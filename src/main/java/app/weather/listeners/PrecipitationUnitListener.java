/*
 * Applies the precipitation unit picked from a dialog list. The chosen index sets a unit type and
 * a list position, both in static fields shared through MainActivityForManageLocation and in the
 * activity's own fields. If a reading is stored under "dialogPrecip", the precipitation label is
 * rebuilt in the new unit. Then both choices are committed through the shared editor, the unit
 * label is updated and the activity's unitDialog is dismissed.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.AppUtils;
import com.rallaren.weather_v.utils.UnitConverter;

public class PrecipitationUnitListener implements DialogInterface.OnClickListener {

	public final MainActivityForManageLocation activity;
	public final SharedPreferences.Editor editor;

	public PrecipitationUnitListener(MainActivityForManageLocation activity,
			SharedPreferences.Editor editor) {

		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only indexes 0 and 1 are handled, and the stored type is the index plus one; any other
		// index leaves fields, preferences and the dialog unchanged.
		switch (which) {
		case 0:
			MainActivityForManageLocation.precipUnitType = 1;
			activity.precipUnitPref = 1;
			MainActivityForManageLocation.precipUnitPos = 0;
			activity.precipDialogPos = MainActivityForManageLocation.precipUnitPos;

			if (activity.prefsMain.contains("dialogPrecip")) {
				if (activity.prefsMain != null) {
					activity.precipPref = activity.prefsMain.getString(
							"dialogPrecip", "");
					// An empty stored reading skips the label rebuild, but the unit label further
					// down is still changed.
					if (!activity.precipPref.isEmpty()) {
						if (activity.precipPref != null) {
							// The reading is passed through convertPrecip with the "in" target,
							// and then the first unit name is appended after a space.
							String precipText = AppUtils.startBuilder(
									"Precipitation: ").append(UnitConverter.convertPrecip(
									activity.precipPref, "in"))
									.append(" ").append(activity.precipUnits[0])
									.toString();
							activity.precipitationTxt
									.setText(precipText);
						}
					}
				}
			}

			// The new type overwrites any earlier one.
			editor.putInt("prefprecipunit",
					MainActivityForManageLocation.precipUnitType);
			// Each commit persists synchronously, so the type is saved before the position is put,
			// and every selection makes two writes.
			editor.commit();
			editor.putInt("dialogpreciptxtpos",
					MainActivityForManageLocation.precipUnitPos);
			editor.commit();

			activity.precipitateTxt.setText(activity.precipUnits[0]);
			activity.unitDialog.dismiss();
			break;
		case 1:
			MainActivityForManageLocation.precipUnitType = 2;
			activity.precipUnitPref = 2;
			MainActivityForManageLocation.precipUnitPos = 1;
			activity.precipDialogPos = MainActivityForManageLocation.precipUnitPos;

			if (activity.prefsMain.contains("dialogPrecip")) {
				if (activity.prefsMain != null) {
					activity.precipPref = activity.prefsMain.getString(
							"dialogPrecip", "");
					if (!activity.precipPref.isEmpty()) {
						if (activity.precipPref != null) {
							// The second unit shows the stored text unconverted: a stored "2.5"
							// gives "Precipitation: 2.5 " followed by precipUnits[1].
							String precipText = AppUtils.startBuilder(
									"Precipitation: ").append(activity.precipPref)
									.append(" ").append(activity.precipUnits[1])
									.toString();
							activity.precipitationTxt
									.setText(precipText);
						}
					}
				}
			}

			editor.putInt("prefprecipunit",
					MainActivityForManageLocation.precipUnitType);
			editor.commit();

			// The text position key is overwritten the same way.
			editor.putInt("dialogpreciptxtpos",
					MainActivityForManageLocation.precipUnitPos);
			editor.commit();

			// The unit label always takes the name at the same index as the choice, so it stays
			// consistent with the saved position.
			activity.precipitateTxt.setText(activity.precipUnits[1]);
			activity.unitDialog.dismiss();
			break;

		}
	}

}
