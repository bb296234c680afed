/*
 * Stateless label formatter for reused daily minimum charts on the main screen; every call checks
 * MainActivity.celsius, so a unit change applies to the next labels drawn.
 */
package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Celsius truncates, so 5.99 becomes "5°". Otherwise UnitConverter.celsiusToFahrenheit formats the
 * value.
 */
public class MainReusedDailyMinFormatter implements IValueFormatter  {
    public MainReusedDailyMinFormatter(MainActivity activity) {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The degree sign is appended in both branches; with Celsius on, -0.5 casts to 0 and shows
        // "0°".
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
