// Stand-in for the Google Mobile Ads library (not available here), written from this app's calls only;
// no library source is copied. There is no ad service: nothing loads and no ad shows.
package com.google.android.gms.ads;

/** Told when an ad has loaded; in the stand-in that never happens. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
