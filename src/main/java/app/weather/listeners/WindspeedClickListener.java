/*
 * Forwards each click, with the clicked view, to the activity's dialogWindspeed method; no other
 * state is held.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

public class WindspeedClickListener implements View.OnClickListener {
	public final MainActivity activity;

	public WindspeedClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogWindspeed(v);
	}
}
