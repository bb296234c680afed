/*
 * Click handler that finishes the KnwMoreActivity passed to its constructor, closing that screen
 * when its view is tapped.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.KnwMoreActivity;

public class KnowMoreCloseListener implements View.OnClickListener {

    public final KnwMoreActivity activity;

    public KnowMoreCloseListener(KnwMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
