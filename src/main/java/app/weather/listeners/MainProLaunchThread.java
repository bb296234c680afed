/*
 * Started by MainProClickListener; the sleep runs on this thread, so the click handler returns at
 * once. The view intent carries a market-scheme URI keyed by this app's package id, so an
 * installed store app must handle it. Without one, startActivity throws and the catch swallows the
 * failure.
 */
package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;

/**
 * Waits drawerDelay milliseconds, then opens the store page. Failures are printed only.
 */
public class MainProLaunchThread extends Thread {

    public final MainProClickListener listener;

    public MainProLaunchThread(MainProClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long delay = this.listener.activity.drawerDelay;
        try {
            Thread.sleep(delay);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.rallaren.weather_v"));
            this.listener.activity.startActivity(intent);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }
}
