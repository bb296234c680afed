/*
 * Click handler that finishes the ChangeBackground activity passed to its constructor, closing
 * that screen when the bound view is tapped.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.ChangeBackground;

public class ChangeBackgroundCloseListener implements View.OnClickListener {

    public final ChangeBackground activity;

    public ChangeBackgroundCloseListener(ChangeBackground activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Close change background
        activity.finish();

    }
}
