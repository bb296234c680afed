// Stand-in for the Google Mobile Ads library (not available here), written from this app's calls only;
// no library source is copied. There is no ad service: nothing loads and no ad shows.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. Nothing loads, so isLoaded() stays false, show() shows nothing and the listener is never called. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
