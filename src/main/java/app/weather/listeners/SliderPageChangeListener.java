/*
 * Implements ViewPager.OnPageChangeListener with empty bodies: selecting a page, scrolling or
 * changing scroll state triggers nothing, and the SliderActivity passed to the constructor is not
 * kept.
 */
package app.weather.listeners;

import androidx.viewpager.widget.ViewPager;

import com.rallaren.weather_v.activity.SliderActivity;

public class SliderPageChangeListener implements ViewPager.OnPageChangeListener {
    public SliderPageChangeListener(SliderActivity sliderActivity) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
