package app.weather.listeners;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.UnitConverter;

/**
 * Celsius values drop their fraction, so 18.4 becomes "18°". Otherwise
 * UnitConverter.celsiusToFahrenheit formats.
 */
public class MainNewDailyMinFormatter implements IValueFormatter  {
    public MainNewDailyMinFormatter(MainActivity mainLayout) {

    }

    @Override
    public String getFormattedValue(float value, Entry xAxis, int arg2, ViewPortHandler viewPortHandler) {
        String val = (MainActivity.celsius)?((int) value)+"\u00B0":UnitConverter.celsiusToFahrenheit(value)+"\u00B0";
        return val;
    }


}
