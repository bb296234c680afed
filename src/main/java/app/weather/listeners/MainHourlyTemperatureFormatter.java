/*
 * Chart value formatter for hourly temperatures that picks the unit from the static
 * MainActivity.celsius flag on every call, so a flag change shows on the next labels drawn.
 */
package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Degree label for main charts. Celsius is cast to int, so 9.9 becomes "9°". Otherwise
 * UnitConverter.celsiusToFahrenheit applies.
 */
public class MainHourlyTemperatureFormatter implements IValueFormatter  {
    public MainHourlyTemperatureFormatter(MainActivity activity) {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Both branches append the degree sign U+00B0; the int cast truncates toward zero, so -2.7
        // shows as "-2°".
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
