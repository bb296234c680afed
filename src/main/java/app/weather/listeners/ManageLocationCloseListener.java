/*
 * Click handler that keeps the ManageLocation instance in a public final field and calls finish on
 * it when the bound view is tapped.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.ManageLocation;

/**
 * Closes the ManageLocation screen.
 */
public class ManageLocationCloseListener implements View.OnClickListener {

    public final ManageLocation activity;

    public ManageLocationCloseListener(ManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
