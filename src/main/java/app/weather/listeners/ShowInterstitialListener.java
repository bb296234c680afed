/*
 * Ad callback bridge that shows the MainActivity's interstitial as soon as the ad finishes
 * loading; other AdListener callbacks keep their inherited behaviour.
 */
package app.weather.listeners;

import com.google.android.gms.ads.AdListener;
import com.rallaren.weather_v.activity.MainActivity;

/**
 * On onAdLoaded(), shows the activity's interstitial ad.
 */
public class ShowInterstitialListener extends AdListener {
    public final MainActivity activity;

    public ShowInterstitialListener(MainActivity weatherActivity) {
        super();
        this.activity = weatherActivity;
    }

    @Override
    public void onAdLoaded() {
        activity.showInterstitialAd();
    }
}
