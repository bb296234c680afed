/*
 * Hourly temperature label formatter for the location-management charts. Although built with
 * MainActivityForManageLocation, it takes the unit from MainActivity's static celsius flag, so
 * both screens share one unit setting.
 */
package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Chart value label. In Celsius the value is truncated toward zero, so 21.8 becomes "21°".
 * Otherwise UnitConverter.celsiusToFahrenheit formats it.
 */
public class ManageLocationHourlyTemperatureFormatter implements IValueFormatter {
    public ManageLocationHourlyTemperatureFormatter(MainActivityForManageLocation activity) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Only the value and the flag matter; with Celsius on, 0.99 yields "0°" because the cast
        // drops the fraction.
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
