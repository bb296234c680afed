// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The rows of bars of a BarChart. */
public class BarData extends ChartData<IBarDataSet> {
    /** In x values. */
    private float barWidth = 0.8f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /**
     * Library default: 0.85, here 0.8.
     */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
