/*
 * Daily minimum label formatter for the location-management screen; it holds no fields and
 * consults MainActivity's static unit flag every time a label is built.
 */
package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Formats chart values. Celsius truncates, so 30.9 becomes "30°". Otherwise
 * UnitConverter.celsiusToFahrenheit formats.
 */
public class ManageLocationNewDailyMinFormatter implements IValueFormatter {

    public ManageLocationNewDailyMinFormatter(MainActivityForManageLocation activity) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Data-set index, entry and viewport are ignored, so equal values always format alike;
        // 12.0 in Celsius shows "12°".
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
