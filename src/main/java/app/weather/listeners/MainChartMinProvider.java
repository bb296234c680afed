package app.weather.listeners;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rallaren.weather_v.activity.MainActivity;

/**
 * The fill goes to the left axis minimum, read on each draw. The activity argument is not stored.
 */
public class MainChartMinProvider implements IFillFormatter {
    public final LineChart chart;

    public MainChartMinProvider(MainActivity activity, LineChart chart) {
        this.chart = chart;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }
}
