// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/** A labelled list of entries and how its line or bars and value labels look. */
public abstract class DataSet<T extends Entry> {
    private List<T> values;
    private String label;
    private IValueFormatter valueFormatter;
    private int color = Color.DKGRAY;
    int valueTextColor = Color.BLACK;
    /** In dp. */
    float valueTextSize = 9f;
    boolean drawValues = true;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    /** Swaps in new entries; the chart shows them on its next draw. */
    public void setValues(List<T> values) {
        this.values = values;
    }

    /** Gives each value's label text; the chart calls it for every value it draws. */
    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * May return null here; the library returns a default formatter when none is set.
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
