// Stand-in for the Google Mobile Ads library (not available here), written from this app's calls only;
// no library source is copied. There is no ad service: nothing loads and no ad shows.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ads service; the stand-in has none to start. */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
