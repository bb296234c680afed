/*
 * Click handler for the manage-location activity's dialogs: each click calls dismiss on the dialog
 * that was supplied when the listener was built.
 */
package app.weather.listeners;

import android.app.Dialog;
import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationDialogDismissListener implements View.OnClickListener {

	public final Dialog dialog;

	public ManageLocationDialogDismissListener(MainActivityForManageLocation activity,
			Dialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
