package com.rallaren.weather_v.utils;

import android.content.SharedPreferences;

import java.util.Locale;

/** Converts the service's metric values into the units the user picked. */
public class UnitConverter {

    public static int celsiusToFahrenheit(float celsius) {
        // Rounded to the nearest whole degree, e.g. 20 gives 68 and 21 (69.8) gives 70.
        return Math.round(celsius * 9f / 5f + 32f);
    }

    /** A wind speed in km/h, in "mph", "m/s", "knots" or "ft/s". */
    public static String convertWindSpeed(String kmh, String unit) {
        // A non-numeric speed throws NumberFormatException before the unit is looked at, and a
        // null unit throws at the switch.
        double speed = Double.parseDouble(kmh);
        // For example, 10 km/h gives "6.21" mph, "2.78" m/s, "5.40" knots or "9.11" ft/s. Any
        // other unit returns the text unchanged.
        switch (unit) {
            case "mph":
                return format(speed / 1.609344);
            case "m/s":
                return format(speed / 3.6);
            case "knots":
                return format(speed / 1.852);
            case "ft/s":
                return format(speed / 1.09728);
            default:
                return kmh;
        }
    }

    /** A precipitation in mm, in "in"; any other unit keeps the mm. */
    public static String convertPrecip(String mm, String unit) {
        // The mm text is parsed only for "in", and a null unit keeps the mm.
        if ("in".equals(unit)) {
            return format(Double.parseDouble(mm) / 25.4);
        }
        return mm;
    }

    /** A pressure in mbar, in "mmHg", "inHg", "hpa" or "kPa"; the mbar value stays as it is. */
    public static String convertPressure(String mbar, String unit) {
        // For example, 1013 mbar gives "759.81" mmHg, "29.91" inHg, "1013" hpa or "101.30" kPa.
        // "mbar" and unknown units return the text unchanged.
        double pressure = Double.parseDouble(mbar);
        switch (unit) {
            case "mmHg":
                return format(pressure * 0.750062);
            case "inHg":
                return format(pressure * 0.02953);
            case "hpa":
                return format(pressure);
            case "kPa":
                return format(pressure / 10);
            default:
                return mbar;
        }
    }

    /** A precipitation as the service gives it; the preferences hold no unit of their own for it. */
    public static float precipitationValue(float value, SharedPreferences prefs) {
        return value;
    }

    /** A temperature as the service gives it; the preferences hold no unit of their own for it. */
    public static float temperatureValue(float value, SharedPreferences prefs) {
        return value;
    }

    private static String format(double value) {
        String text = String.format(Locale.US, "%.2f", value);
        // Only a trailing ".00" is cut, so 5.0 gives "5" but 5.5 gives "5.50". Locale.US keeps the
        // dot as the decimal separator.
        return text.endsWith(".00") ? text.substring(0, text.length() - 3) : text;
    }
}
