package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Celsius is truncated, so 0.9 becomes "0°". Otherwise UnitConverter.celsiusToFahrenheit formats the
 * value.
 */
public class MainNewDailyMaxFormatter implements IValueFormatter  {
    public MainNewDailyMaxFormatter(MainActivity mainLayout) {

    }

    @Override
    public String getFormattedValue(float value, Entry xAxis, int arg2, ViewPortHandler viewPortHandler) {
        String val = (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
        return val;
    }


}
