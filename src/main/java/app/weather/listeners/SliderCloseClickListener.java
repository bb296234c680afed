/*
 * Finishes the SliderActivity it was built with when clicked, closing the slide screen without
 * moving to another slide.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.SliderActivity;

public class SliderCloseClickListener implements View.OnClickListener {

    public final SliderActivity activity;

    public SliderCloseClickListener(SliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
