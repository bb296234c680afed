// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

/** The entries of one row of bars. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<GradientColor> gradientColors = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /**
     * Ignored; the stub draws no icons.
     */
    public void setDrawIcons(boolean enabled) {
    }

    /** Bar i is painted with gradient i modulo the list's size; with none, in the set's colour. */
    public void setGradientColors(List<GradientColor> gradientColors) {
        this.gradientColors = gradientColors;
    }

    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }
}
