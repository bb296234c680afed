package app.weather.listeners;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Fill formatter that fills down to the left axis minimum, read at draw time so it follows axis
 * rescaling.
 */
public class ManageLocationChartMinProvider implements IFillFormatter {
    public final LineChart chart;

    /**
     * Only the chart is kept. The activity argument is ignored.
     */
    public ManageLocationChartMinProvider(MainActivityForManageLocation activity, LineChart chart) {
        this.chart = chart;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }
}
