// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.utils;

/** The chart's drawing area, passed to value formatters; the stand-in's holds nothing. */
public class ViewPortHandler {
}
