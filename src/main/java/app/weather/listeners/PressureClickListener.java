/*
 * Forwards each click, with the clicked view, to the activity's dialogPressure method; the
 * listener keeps no other state.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

public class PressureClickListener implements View.OnClickListener {
	public final MainActivity activity;

	public PressureClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogPressure(v);
	}
}
