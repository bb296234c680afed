/*
 * Advances the slider on each click by passing its SliderActivity to the static
 * SliderActivity.showNextSlide. The listener holds no page state of its own.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.SliderActivity;

public class SliderNextClickListener implements View.OnClickListener {

    public final SliderActivity activity;

    public SliderNextClickListener(SliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SliderActivity.showNextSlide(this.activity);
    }
}
