/*
 * Plain JUnit checks of UnitConverter: Celsius to whole Fahrenheit, and km/h, mm and mbar to other
 * units as strings.
 */
package com.rallaren.weather_v.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The unit conversions as the main screen shows them (two decimals at most, ".00" dropped). */
public class UnitConverterTest {

    @Test
    public void celsiusToFahrenheitRoundsToWholeDegrees() {
        assertEquals(32, UnitConverter.celsiusToFahrenheit(0f));
        assertEquals(212, UnitConverter.celsiusToFahrenheit(100f));
        assertEquals(-40, UnitConverter.celsiusToFahrenheit(-40f));
        // 37 °C × 9/5 + 32 = 98.6, which rounds up to 99; 21.7 °C gives 71.06, which rounds to 71.
        assertEquals(99, UnitConverter.celsiusToFahrenheit(37f));
        assertEquals(71, UnitConverter.celsiusToFahrenheit(21.7f));
    }

    @Test
    public void windSpeedFromKmh() {
        // 10 / 1.609 = 6.21 mph; 36 / 3.6 = 10.00 shows as "10"; 10 km/h is 5.40 knots, keeping
        // its trailing zero, since only ".00" is dropped.
        assertEquals("6.21", UnitConverter.convertWindSpeed("10", "mph"));
        assertEquals("10", UnitConverter.convertWindSpeed("36", "m/s"));
        assertEquals("5.40", UnitConverter.convertWindSpeed("10", "knots"));
        assertEquals("9.11", UnitConverter.convertWindSpeed("10", "ft/s"));
        assertEquals("0", UnitConverter.convertWindSpeed("0", "mph"));
        // The km/h unit returns the input unchanged.
        assertEquals("9", UnitConverter.convertWindSpeed("9", "km/h"));
    }

    @Test
    public void precipitationFromMm() {
        // 254 / 25.4 = 10.00, shown as "10"; 5 / 25.4 = 0.197, rounded to "0.20".
        assertEquals("10", UnitConverter.convertPrecip("254", "in"));
        assertEquals("0.20", UnitConverter.convertPrecip("5", "in"));
        assertEquals("5", UnitConverter.convertPrecip("5", "mm"));
    }

    @Test
    public void pressureFromMbar() {
        // 1013 mbar is 759.81 mmHg and 29.91 inHg; "hpa" and "mbar" leave the value unchanged; kPa
        // divides by 10, so 101.30 keeps two decimals.
        assertEquals("759.81", UnitConverter.convertPressure("1013", "mmHg"));
        assertEquals("29.91", UnitConverter.convertPressure("1013", "inHg"));
        assertEquals("1013", UnitConverter.convertPressure("1013", "hpa"));
        assertEquals("101.30", UnitConverter.convertPressure("1013", "kPa"));
        assertEquals("1013", UnitConverter.convertPressure("1013", "mbar"));
    }
}
