/*
 * Forwards each click, together with the clicked view, to the activity's dialogPrecipitation
 * method, so the activity handles it.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivity;

public class PrecipitationClickListener implements View.OnClickListener {

	public final MainActivity activity;

	public PrecipitationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.dialogPrecipitation(v);
	}

}
