/*
 * Formats daily maximum values for the location-management charts using MainActivity.celsius, the
 * same static flag the main screen reads; the activity argument is discarded.
 */
package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Celsius values lose their fraction through the int cast, so 15.5 becomes "15°". Otherwise
 * UnitConverter.celsiusToFahrenheit formats them.
 */
public class ManageLocationNewDailyMaxFormatter implements IValueFormatter {
    public ManageLocationNewDailyMaxFormatter(MainActivityForManageLocation activity) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Fahrenheit text is whatever celsiusToFahrenheit returns followed by the degree sign;
        // Celsius text is the truncated int, e.g. -1.2 gives "-1°".
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
