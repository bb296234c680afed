/*
 * Shows a map page in a WebView centred on coordinates: those saved in LocationData when both are
 * non-empty, otherwise ones obtained from the device. requestLocation either asks for
 * fine-location permission or, once it is granted, registers the activity for network and GPS
 * updates. onRequestPermissionsResult re-enters it after a grant, and onLocationChanged reloads
 * the map for each non-zero fix. The header text is built from the saved city, area and country.
 * The back key walks WebView history before leaving, and onDestroy unregisters the location
 * listener.
 */
package com.rallaren.weather_v.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.weather.listeners.RadarCancelListener;
import app.weather.listeners.RadarCloseClickListener;
import app.weather.listeners.RadarLocationSettingsListener;
import app.weather.listeners.RadarRefreshClickListener;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.utils.LocationData;

/**
 * The activity is its own LocationListener, so fixes from either provider arrive in
 * onLocationChanged.
 */
public class WeatherRadar extends AppCompatActivity implements LocationListener {

    /**
     * Set only by requestLocation, so it stays null when the saved coordinates were used;
     * onDestroy checks for that.
     */
    public LocationManager locationManager;
    /**
     * Fed every touch that reaches onTouchEvent. Its listener is the plain
     * SimpleOnScaleGestureListener, so a pinch is detected but changes nothing.
     */
    public ScaleGestureDetector scaleDetector;
    public LocationData locationData;


    /**
     * The last map address loaded, rebuilt from whichever coordinates are newest.
     */
    public String mapUrl;

    public TextView cityCountryText;
    public String city;
    public String area;
    public String country;

    public WebView webView;
    public Button locateButton;
    /**
     * Latest fix delivered, kept even when its coordinates are zero.
     */
    public Location currentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_radar);
        locationData = new LocationData(WeatherRadar.this);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener());
        cityCountryText=findViewById(R.id.cityCountrytxt);

        ViewPager mpager = findViewById(R.id.viewPager);

        locateButton = findViewById(R.id.imgMyLoc);
        webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser app. This is what gives onBackPressed a history to step back through.
        webView.setWebViewClient(new WebViewClient());

        locateButton.setOnClickListener(new RadarRefreshClickListener(this));

        // Javascript inabled on webview
        webView.getSettings().setJavaScriptEnabled(true);
        // Both saved coordinates must be non-empty strings for the map to load at once. For
        // example, latitude "59.3" and longitude "18.1" give an address ending in ?59.3,18.1. If
        // either is empty, the page stays blank until a fix arrives.
        if (!locationData.getLatitude().isEmpty() && !locationData.getLongitude().isEmpty()){
            mapUrl = "https://www.windy.com/?" + locationData.getLatitude() + "," +
                    locationData.getLongitude();
            webView.loadUrl(mapUrl);

        }else {
            requestLocation();
        }

        // The label comes only from saved preferences, and onLocationChanged never updates it.
        // City "Oslo", area "Sentrum" and country "NO" give "Oslo Sentrum,NO". With nothing saved,
        // the text is " ,".
        area = locationData.prefs.
                getString("area", "");
        city = locationData.prefs.
                getString("city", "");
        country = locationData.prefs.
                getString("country", "");
        cityCountryText.setText(city + " " + area + "," + country);
        cityCountryText.setTextSize(18);

        Toolbar myToolbar = findViewById(R.id.knw_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setBackgroundColor(getResources().getColor(R.color.navy));
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new RadarCloseClickListener(this));
    }

    /**
     * Without permission, it asks for it with request code 1, but only when the system says no
     * rationale is needed; otherwise it does nothing. With permission but both providers off, it
     * shows a location-settings dialog whose buttons go to the Radar listeners. Otherwise it
     * registers for each enabled provider.
     */
    public void requestLocation() {

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        } else {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this, R.style.mAlertDialog);
                mAlertDialog.setTitle(R.string.location_settings);
                mAlertDialog.setMessage(R.string.location_settings_message);
                mAlertDialog.setPositiveButton(R.string.location_settings_button, new RadarLocationSettingsListener(this));
                mAlertDialog.setNegativeButton(R.string.dialog_cancel, new RadarCancelListener(this));
                mAlertDialog.show();
            } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // A minimum time and distance of zero means updates come as often as the
                    // provider produces them. Both providers may be registered at once, so their
                    // fixes interleave.
                    locationManager.requestLocationUpdates(LocationManager
                            .NETWORK_PROVIDER, 0, 0, this);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager
                            .GPS_PROVIDER, 0, 0, this);
                }
            }
        }
    }

    /**
     * A grant from the prompt of requestLocation (request code 1) starts the updates the map waits
     * for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, hence the length check before
        // reading index 0.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed map takes no more fixes.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    // Redirect to previous page like browser
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        // Coordinates of exactly 0.0 are treated as no fix. Such a fix is still kept in
        // currentLocation but changes nothing on screen.
        if (currentLocation.getLatitude() != 0.0 && currentLocation.getLongitude() != 0.0) {

            // Each accepted fix replaces mapUrl and reloads the whole page, so a stream of fixes
            // reloads the map repeatedly.
            mapUrl = "https://www.windy.com/?" + currentLocation.getLatitude() + "," +
                    currentLocation.getLongitude();
            webView.loadUrl(mapUrl);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Only touches not consumed by a child view reach here. Returning true marks the whole gesture
     * as handled by the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
