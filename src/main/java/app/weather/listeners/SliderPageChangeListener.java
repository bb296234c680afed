package app.weather.listeners;

import androidx.viewpager.widget.ViewPager;

import com.rallaren.weather_v.activity.SliderActivity;

/**
 * Page callbacks are accepted but ignored. The activity argument is not kept.
 */
public class SliderPageChangeListener implements ViewPager.OnPageChangeListener {
    public SliderPageChangeListener(SliderActivity sliderActivity) {
    }

    public void onPageSelected(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
