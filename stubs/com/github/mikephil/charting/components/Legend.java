// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.components;

/** The chart's legend; the stand-in takes its settings and does not draw it. */
public class Legend extends ComponentBase {
    /**
     * Unlike the library's, each of these enums holds one value.
     */
    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendVerticalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { CIRCLE }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }
}
