// Stand-in for the Google Mobile Ads library (not available here), written from this app's calls only;
// no library source is copied. There is no ad service: nothing loads and no ad shows.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
