// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.components;

/**
 * A y axis. It is not drawn; it holds the value range the chart shows. The chart calls
 * calculate on each draw, so getAxisMinimum is the lowest value shown: the one given to
 * setAxisMinimum, or else the data's lowest value less a tenth of the data's range.
 */
public class YAxis extends ComponentBase {
    private boolean customAxisMinimum;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawLabels(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        this.customAxisMinimum = true;
        this.axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Sets the range from the data's lowest and highest values, with a tenth of space each side. */
    public void calculate(float dataMin, float dataMax) {
        float space = dataMax > dataMin ? (dataMax - dataMin) * 0.1f : 1f;
        if (!customAxisMinimum) {
            axisMinimum = dataMin - space;
        }
        axisMaximum = Math.max(dataMax + space, axisMinimum + 1f);
    }
}
