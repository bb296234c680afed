// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The data sets of one chart. The value label settings given here go to every set. The sets
 * are this stand-in's own DataSet classes.
 */
public abstract class ChartData<T> {
    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTextSize = size;
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            ((DataSet<?>) set).valueTextColor = color;
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            ((DataSet<?>) set).drawValues = enabled;
        }
    }
}
