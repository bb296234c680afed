// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.interfaces.datasets;

/** The type of a BarChart's data sets (in the stand-in, BarDataSet). */
public interface IBarDataSet {
}
