/*
 * Applies the pressure unit picked from a five-entry dialog list. Each handled index writes a unit
 * type (the index plus one) and a position (the index) to static fields on
 * MainActivityForManageLocation and to matching activity fields. If a non-empty reading is stored
 * under "dialogPressure", the "Pressure: " label is rebuilt. For index 3 the stored text is shown
 * as is; every other index first runs it through UnitConverter.convertPressure with a unit target.
 * Both values are then committed, the unit label is set and unitDialog is dismissed, in that order
 * for every case.
 */
package app.weather.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.AppUtils;
import com.rallaren.weather_v.utils.UnitConverter;

public class PressureUnitListener implements DialogInterface.OnClickListener {

	public final MainActivityForManageLocation activity;
	public final SharedPreferences.Editor editor;

	public PressureUnitListener(MainActivityForManageLocation activity,
			SharedPreferences.Editor editor) {

		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: which = 2 gives type 3 and position 2, converts with "hpa" and labels with
		// pressureUnits[2]. Indexes outside 0 to 4 match no case, so nothing is changed and the
		// dialog stays open.
		switch (which) {

		case 0:
			MainActivityForManageLocation.pressureUnitType = 1;
			activity.pressureUnitPref = 1;
			MainActivityForManageLocation.pressureUnitPos = 0;
			activity.pressureDialogPos = MainActivityForManageLocation.pressureUnitPos;

			// The rebuild runs only when the key exists and its value is non-empty; otherwise the
			// reading label keeps its old text, while the unit label and preferences are still
			// updated.
			if (activity.prefsMain.contains("dialogPressure")) {
				if (activity.prefsMain != null) {
					activity.pressurePref = activity.prefsMain.getString(
							"dialogPressure", "");
					if (!activity.pressurePref.isEmpty()) {
						if (activity.pressurePref != null) {
							// The first entry converts the stored reading with the "mmHg" target,
							// and the text after the space is pressureUnits[0].
							String pressureText = AppUtils.startBuilder(
									"Pressure: ").append(UnitConverter
									.convertPressure(
											activity.pressurePref, "mmHg")).append(" ")
									.append(activity.pressureUnits[0])
									.toString();
							activity.pressureTodayTxt
									.setText(pressureText);
						}
					}
				}

			}

			// The new type overwrites any earlier one.
			editor.putInt("prefPressureunit",
					MainActivityForManageLocation.pressureUnitType);
			// Committing after each put makes the type durable before the position is written, so
			// the two keys are stored in separate synchronous writes.
			editor.commit();

			// The text position key is overwritten the same way.
			editor.putInt("dialogpressuretxtpos",
					MainActivityForManageLocation.pressureUnitPos);
			editor.commit();

			// The unit label shows the chosen unit's name, the same index that was just saved as
			// the dialog position.
			activity.pressureTxt.setText(activity.pressureUnits[0]);
			// Dismissing happens only after the preferences and labels are updated, so the dialog
			// closes on the new state.
			activity.unitDialog.dismiss();

			break;
		case 1:
			MainActivityForManageLocation.pressureUnitType = 2;
			activity.pressureUnitPref = 2;
			MainActivityForManageLocation.pressureUnitPos = 1;
			activity.pressureDialogPos = MainActivityForManageLocation.pressureUnitPos;

			if (activity.prefsMain.contains("dialogPressure")) {
				if (activity.prefsMain != null) {
					activity.pressurePref = activity.prefsMain.getString(
							"dialogPressure", "");
					if (!activity.pressurePref.isEmpty()) {
						if (activity.pressurePref != null) {
							// The second entry converts with the "inHg" target before appending
							// pressureUnits[1].
							String pressureText = AppUtils.startBuilder(
									"Pressure: ").append(UnitConverter
									.convertPressure(
											activity.pressurePref, "inHg")).append(" ")
									.append(activity.pressureUnits[1])
									.toString();
							activity.pressureTodayTxt
									.setText(pressureText);
						}
					}
				}

			}

			editor.putInt("prefPressureunit",
					MainActivityForManageLocation.pressureUnitType);
			editor.commit();

			editor.putInt("dialogpressuretxtpos",
					MainActivityForManageLocation.pressureUnitPos);
			editor.commit();
			activity.pressureTxt.setText(activity.pressureUnits[1]);
			activity.unitDialog.dismiss();
			break;
		case 2:
			MainActivityForManageLocation.pressureUnitType = 3;
			activity.pressureUnitPref = 3;
			MainActivityForManageLocation.pressureUnitPos = 2;
			activity.pressureDialogPos = MainActivityForManageLocation.pressureUnitPos;

			if (activity.prefsMain.contains("dialogPressure")) {
				if (activity.prefsMain != null) {
					activity.pressurePref = activity.prefsMain.getString(
							"dialogPressure", "");
					if (!activity.pressurePref.isEmpty()) {
						if (activity.pressurePref != null) {
							// The third entry uses the "hpa" target, with pressureUnits[2] as the
							// suffix.
							String pressureText = AppUtils.startBuilder(
									"Pressure: ").append(UnitConverter
									.convertPressure(
											activity.pressurePref, "hpa")).append(" ")
									.append(activity.pressureUnits[2])
									.toString();
							activity.pressureTodayTxt
									.setText(pressureText);
						}
					}
				}

			}

			editor.putInt("prefPressureunit",
					MainActivityForManageLocation.pressureUnitType);
			editor.commit();

			editor.putInt("dialogpressuretxtpos",
					MainActivityForManageLocation.pressureUnitPos);
			editor.commit();
			activity.pressureTxt.setText(activity.pressureUnits[2]);
			activity.unitDialog.dismiss();
			break;
		case 3:
			MainActivityForManageLocation.pressureUnitType = 4;
			activity.pressureUnitPref = 4;
			MainActivityForManageLocation.pressureUnitPos = 3;
			activity.pressureDialogPos = MainActivityForManageLocation.pressureUnitPos;

			if (activity.prefsMain.contains("dialogPressure")) {
				if (activity.prefsMain != null) {
					activity.pressurePref = activity.prefsMain.getString(
							"dialogPressure", "");
					if (!activity.pressurePref.isEmpty()) {
						if (activity.pressurePref != null) {
							// The fourth entry shows the stored text as it is: a stored "1013"
							// gives "Pressure: 1013 " followed by pressureUnits[3].
							String pressureText = AppUtils.startBuilder(
									"Pressure: ").append(activity.pressurePref).append(" ")
									.append(activity.pressureUnits[3])
									.toString();
							activity.pressureTodayTxt
									.setText(pressureText);
						}
					}
				}

			}

			editor.putInt("prefPressureunit",
					MainActivityForManageLocation.pressureUnitType);
			editor.commit();

			editor.putInt("dialogpressuretxtpos",
					MainActivityForManageLocation.pressureUnitPos);
			editor.commit();
			activity.pressureTxt.setText(activity.pressureUnits[3]);
			activity.unitDialog.dismiss();
			break;

		case 4:
			MainActivityForManageLocation.pressureUnitType = 5;
			activity.pressureUnitPref = 5;
			MainActivityForManageLocation.pressureUnitPos = 4;
			activity.pressureDialogPos = MainActivityForManageLocation.pressureUnitPos;

			if (activity.prefsMain.contains("dialogPressure")) {
				if (activity.prefsMain != null) {
					activity.pressurePref = activity.prefsMain.getString(
							"dialogPressure", "");
					if (!activity.pressurePref.isEmpty()) {
						if (activity.pressurePref != null) {
							// The fifth entry converts with the "kPa" target, with
							// pressureUnits[4] as the suffix.
							String pressureText = AppUtils.startBuilder(
									"Pressure: ").append(UnitConverter
									.convertPressure(
											activity.pressurePref, "kPa")).append(" ")
									.append(activity.pressureUnits[4])
									.toString();
							activity.pressureTodayTxt
									.setText(pressureText);
						}
					}
				}

			}

			editor.putInt("prefPressureunit",
					MainActivityForManageLocation.pressureUnitType);
			editor.commit();

			editor.putInt("dialogpressuretxtpos",
					MainActivityForManageLocation.pressureUnitPos);
			editor.commit();
			activity.pressureTxt.setText(activity.pressureUnits[4]);
			activity.unitDialog.dismiss();
			break;
		}

	}

}
