/*
 * Shows a launch screen that animates the logo and app name, then hands off to
 * SplashToMainRunnable after a fixed delay.
 */
package com.rallaren.weather_v.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.weather.listeners.SplashToMainRunnable;

import com.rallaren.weather_v.R;

public class SplashActivity extends AppCompatActivity {

    public TextView splashAppNameView;
    public ImageView logoView;
    /**
     * Delay in milliseconds before the runnable runs; it is read once when onCreate posts it.
     */
    public static int splashDelay = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_splash);
        logoView = findViewById(R.id.logo);
        splashAppNameView = findViewById(R.id.appname);
        // A Handler built with no arguments uses the current thread's looper, here the main
        // thread, so the runnable runs on the UI thread.
        new Handler().postDelayed(new SplashToMainRunnable(this), splashDelay);
        // One Animation instance drives both views, so they animate together.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splashanimationscreen);
        logoView.startAnimation(animation);
        splashAppNameView.startAnimation(animation);
    }
}
