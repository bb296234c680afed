// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.interfaces.dataprovider;

/** A chart that draws lines (LineChart); passed to fill formatters. */
public interface LineDataProvider {
}
