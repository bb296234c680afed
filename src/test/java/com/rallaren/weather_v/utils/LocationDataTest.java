package com.rallaren.weather_v.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;


import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.activity.WeatherRadar;
import com.rallaren.weather_v.service.BackgroundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class LocationDataTest {

    /** One store for every screen and the service: empty defaults, what the main screen's chain writes, cleared on a new fix. */
    @Test
    public void oneStoreWrittenByMainScreenReadByRadarAndServiceClearedOnNewFix() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        WeatherRadar radar = Robolectric.buildActivity(WeatherRadar.class).setup().get();
        // The radar screen shows the place the main screen's chain stored.
        assertEquals("New Delhi Delhi,India", ((TextView) radar.findViewById(R.id.cityCountrytxt)).getText().toString());
        BackgroundServices service = Robolectric.buildService(BackgroundServices.class).create().get();
        // Cancelled so the timer does not fetch and rewrite the store during the test.
        service.timer.cancel();
        assertEquals("310101", service.settings.getLocationKey());

        // A new fix clears the store before its coordinates are written; a fix at 0,0 writes none.
        service.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        // A Location with no coordinates set is at 0,0, so after the clear nothing is written
        // back.
        LocationData store = new LocationData(main);
        // Joining the three proves each is the empty string; a null among them would add "null".
        assertEquals("", store.getLatitude() + store.getLongitude() + store.getLocationKey());
        // Unlike the other three, the city is null once cleared.
        assertNull(store.getCity());
    }
}
