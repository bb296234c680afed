// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart view. On each draw it takes the value range from its data (the x axis spaces widen
 * the x range; the left axis gives the y range) and the subclass draws the data in it, with
 * each value's label from its data set's formatter. No animation, touch, zoom or highlight;
 * axes, legend and description are not drawn.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** In dp. */
    private float extraLeft, extraTop, extraRight, extraBottom;
    protected T data;

    /** The value range and the area (in pixels) of the draw in progress. */
    protected float xMin, xMax, yMin, yMax;
    protected float left, top, right, bottom;
    protected float density;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, which applies the touch, drag, pinch zoom, grid
     * background and highlight distance settings.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxHighlightDistance(float distance) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Room (in dp) kept free on each side of the drawing. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        this.extraLeft = left;
        this.extraTop = top;
        this.extraRight = right;
        this.extraBottom = bottom;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /**
     * Draws only the data and value labels; MPAndroidChart also draws the axes, legend and
     * description kept here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        density = getResources().getDisplayMetrics().density;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        float textSize = 0f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                dataMin = Math.min(dataMin, e.getY());
                dataMax = Math.max(dataMax, e.getY());
            }
            if (set.isDrawValuesEnabled()) {
                textSize = Math.max(textSize, set.getValueTextSize());
            }
        }
        if (xMin > xMax) {
            return;
        }
        calculateXRange();
        xMin -= xAxis.getSpaceMin();
        xMax += xAxis.getSpaceMax();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        axisLeft.calculate(dataMin, dataMax);
        yMin = axisLeft.getAxisMinimum();
        yMax = axisLeft.getAxisMaximum();

        left = getPaddingLeft() + extraLeft * density;
        right = getWidth() - getPaddingRight() - extraRight * density;
        // the labels above the highest values need room
        top = getPaddingTop() + (extraTop + textSize + 4f) * density;
        bottom = getHeight() - getPaddingBottom() - extraBottom * density;
        drawData(canvas);
    }

    /** Called before the x axis spaces are added; xMin and xMax hold the entries' range. */
    protected void calculateXRange() {
    }

    protected abstract void drawData(Canvas canvas);

    protected float pixelX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float pixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    /** Draws the entry's label, centred above (x, y), if the set draws values. */
    protected void drawValue(Canvas canvas, DataSet<?> set, int dataSetIndex, Entry entry, float x, float y) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : String.valueOf(entry.getY());
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - 4f * density, paint);
    }
}
