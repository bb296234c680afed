package app.weather.listeners;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * On callback d(), shows the activity's interstitial ad.
 */
public class MainActivityRefreshTask extends c.c.b.a.a.b_2 {
    public final MainActivity activity;

    public MainActivityRefreshTask(MainActivity weatherActivity) {
        super();
        this.activity = weatherActivity;
    }

    @Override
    public void d() {
        activity.showInterstitialAd();
    }
}
