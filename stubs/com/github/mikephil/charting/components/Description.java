// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in does not draw it. */
public class Description extends ComponentBase {
}
