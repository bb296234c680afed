package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Celsius values are truncated with an int cast, so 21.8 becomes "21°". Otherwise
 * UnitConverter.celsiusToFahrenheit supplies the number before the degree sign.
 */
public class ManageLocationReusedDailyMaxFormatter implements IValueFormatter {
    /**
     * The unit comes from static MainActivity.celsius, shared across screens; the activity is not
     * kept.
     */
    public ManageLocationReusedDailyMaxFormatter(MainActivityForManageLocation activity) {
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Only value is used; Entry, index and view-port do not affect the label.
        return (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
    }
}
