// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.components;

/** The x axis. It is not drawn; its spaces widen the x range the chart shows. */
public class XAxis extends ComponentBase {
    private float spaceMin;
    private float spaceMax;

    public void setCenterAxisLabels(boolean enabled) {
    }

    /** Extra room (in x values) left of the lowest x. */
    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    /** Extra room (in x values) right of the highest x. */
    public void setSpaceMax(float spaceMax) {
        this.spaceMax = spaceMax;
    }

    public float getSpaceMax() {
        return spaceMax;
    }
}
