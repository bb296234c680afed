/*
 * Shows a swipeable pager of widget preview images with a Next button, then moves on to
 * WeatherWidgetsActivity. The pager adapter and showNextSlide both work from imageIds, so the
 * number of pages and the point where Next leaves this screen stay the same.
 */
package com.rallaren.weather_v.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.weather.listeners.SliderCloseClickListener;
import app.weather.listeners.SliderNextClickListener;
import app.weather.listeners.SliderPageChangeListener;
import app.weather.ui.SliderPagerAdapter;

import com.rallaren.weather_v.R;

public class SliderActivity extends AppCompatActivity {
    public TextView cityCountryText, appNameText;
    public SliderPagerAdapter sliderAdapter;
    public Button nextButton;
    public ViewPager viewPager;
    /**
     * Page images in display order; adding or removing an entry changes both the number of pages
     * and when Next leaves.
     */
    public int[] imageIds = {R.drawable.introwid4, R.drawable.introwid3, R.drawable.introwid2, R.drawable.introwid};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);

        cityCountryText = findViewById(R.id.cityCountrytxt);
        appNameText = findViewById(R.id.appname);
        nextButton = findViewById(R.id.btnNxt);
        Toolbar toolbar = findViewById(R.id.knw_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SliderCloseClickListener(this));
        cityCountryText.setVisibility(View.GONE);
        appNameText.setText("App Widgets");
        appNameText.setVisibility(View.VISIBLE);


        viewPager = findViewById(R.id.viewPager);
        sliderAdapter = new SliderPagerAdapter(imageIds, SliderActivity.this);
        viewPager.setAdapter(sliderAdapter);
        nextButton.setOnClickListener(new SliderNextClickListener(this));
        viewPager.addOnPageChangeListener(new SliderPageChangeListener(this));
    }

    /**
     * Goes to the next page, or leaves after the last one. With four images, from page 2 the next
     * index is 3, which is below 4, so the pager moves on; from page 3 it is 4, so the widgets
     * screen opens and this one finishes.
     */
    public static void showNextSlide(SliderActivity sliderActivity) {
        int i = sliderActivity.viewPager.getCurrentItem() + 1;
        if (i < sliderActivity.imageIds.length) {
            sliderActivity.viewPager.setCurrentItem(i);
            return;
        }
        sliderActivity.startActivity(new Intent(sliderActivity, WeatherWidgetsActivity.class));
        sliderActivity.finish();
    }
}
