// Stand-in for the Google Mobile Ads library (not available here), written from this app's calls only;
// no library source is copied. There is no ad service: nothing loads and no ad shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner ad's place in a layout. It stays empty, so with wrap_content it takes no room. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads. */
    public void loadAd(AdRequest adRequest) {
    }
}
