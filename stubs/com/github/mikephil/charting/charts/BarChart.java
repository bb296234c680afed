// Stand-in for the MPAndroidChart library (not available here), written from this app's calls only;
// no library source is copied. It keeps what it is given and draws it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/**
 * Draws each entry as a bar from 0 to its value (kept within the y range), in the set's
 * gradient or colour, with value labels. After groupBars, entry k of every set goes into
 * group k, side by side in set order; before it, each bar is centred on its entry's x.
 */
public class BarChart extends Chart<BarData> {
    private boolean grouped;
    private float fromX, groupSpace, barSpace;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it widens the x range by half a bar on
     * each side; here ungrouped bars always get that widening in calculateXRange.
     */
    public void setFitBars(boolean enabled) {
    }

    /**
     * Places the bars in groups from fromX on: each group takes, per data set, the bar width
     * plus barSpace, and groupSpace once.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        this.grouped = true;
        this.fromX = fromX;
        this.groupSpace = groupSpace;
        this.barSpace = barSpace;
    }

    private float groupWidth() {
        return data.getDataSetCount() * (data.getBarWidth() + barSpace) + groupSpace;
    }

    private float barCenter(int dataSetIndex, int entryIndex, BarEntry entry) {
        if (!grouped) {
            return entry.getX();
        }
        return fromX + entryIndex * groupWidth() + groupSpace / 2f
                + dataSetIndex * (data.getBarWidth() + barSpace) + barSpace / 2f + data.getBarWidth() / 2f;
    }

    @Override
    protected void calculateXRange() {
        if (grouped) {
            int groups = 0;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                groups = Math.max(groups, ((BarDataSet) data.getDataSetByIndex(i)).getValues().size());
            }
            xMin = fromX;
            xMax = fromX + groups * groupWidth();
        } else {
            xMin -= data.getBarWidth() / 2f;
            xMax += data.getBarWidth() / 2f;
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = Math.max(Math.min(0f, yMax), yMin);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = (BarDataSet) data.getDataSetByIndex(i);
            List<BarEntry> values = set.getValues();
            List<GradientColor> gradients = set.getGradientColors();
            for (int k = 0; k < values.size(); k++) {
                BarEntry e = values.get(k);
                float center = barCenter(i, k, e);
                float value = Math.max(Math.min(e.getY(), yMax), yMin);
                float l = pixelX(center - data.getBarWidth() / 2f);
                float r = pixelX(center + data.getBarWidth() / 2f);
                float t = pixelY(Math.max(value, base));
                float b = pixelY(Math.min(value, base));
                paint.setStyle(Paint.Style.FILL);
                if (gradients != null && !gradients.isEmpty()) {
                    GradientColor gradient = gradients.get(k % gradients.size());
                    paint.setAlpha(255);
                    paint.setShader(new LinearGradient(l, b, l, t, gradient.getStartColor(),
                            gradient.getEndColor(), Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(null);
                    paint.setColor(set.getColor());
                }
                canvas.drawRect(l, t, r, b, paint);
                drawValue(canvas, set, i, e, (l + r) / 2f, t);
            }
        }
        paint.setShader(null);
    }
}
