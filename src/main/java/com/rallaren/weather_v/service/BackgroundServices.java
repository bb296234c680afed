/*
 * Runs as a foreground service that stores each non-zero location fix and then fetches four
 * weather documents in turn: location details for the coordinates, current conditions, a 24-hour
 * hourly forecast and a 10-day daily forecast. Each step is an AsyncTask whose onPostExecute saves
 * its raw response in default SharedPreferences, broadcasts it with action "Background_Service",
 * and starts the next step. The location key parsed from the first response is saved in
 * LocationData, and the later requests read it from there; the chain goes past the first step only
 * when that key is positive. A Timer runs a LocationTimerTask every minute. onDestroy stops both
 * the timer and location updates.
 */
package com.rallaren.weather_v.service;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.utils.ApiConfig;
import com.rallaren.weather_v.utils.LocationData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The service is its own LocationListener. requestLocation registers it, and each fix it receives
 * can start the download chain.
 */
public class BackgroundServices extends Service implements LocationListener {

    /**
     * onStartCommand replaces this Timer, so only the one held here when the service is destroyed
     * gets cancelled there.
     */
    public Timer timer=new Timer();
    /**
     * Both values are in milliseconds. The first run waits 60000 ms (one minute), and
     * scheduleAtFixedRate then aims each later run 60000 ms after the previous scheduled start,
     * not after the previous run ends.
     */
    public int  initialDelay=60000;
    public int  period=60000;
    public Location lastLocation;
    public LocationManager locationManager;
    /**
     * Recreated in onCreate and onStartCommand. The tasks pass the coordinates and location key to
     * each other through it.
     */
    public LocationData settings;
    /**
     * Shared by all four steps. Each step overwrites it with a fresh Intent before sending, so
     * only the latest one stays referenced.
     */
    public Intent broadcastIntent;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("Weather service", "onCreate");
        settings = new LocationData(BackgroundServices.this);
        // A start command replaces the timer, onCreate's included, so one task runs every period
        // however often the service is started.
        timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new LocationTimerTask(this), initialDelay, period);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        String NOTIFICATION_CHANNEL_ID = "backgroundServiceChannel";
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Weather Live")
                .setContentText("Weatherlive Background Service")
                .setSmallIcon(R.drawable.appicon)
                .setContentIntent(pendingIntent).build();

        // The notification is posted on channel "backgroundServiceChannel". On systems that
        // require notification channels, that channel has to exist for the notification to show,
        // so it is created here first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Weatherlive Background Service", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // startForeground with id 1 posts the notification and keeps the service in the
        // foreground. START_STICKY asks the system to recreate a killed service and call
        // onStartCommand again with a null intent, which resets the timer once more.
        startForeground(1, notification);
        return START_STICKY;
    }


    public BackgroundServices() {
        new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("Weather service", "onCreate");
        settings = new LocationData(BackgroundServices.this);
        timer.scheduleAtFixedRate(new LocationTimerTask(this), initialDelay, period);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A stopped service runs no more timed requests and takes no more fixes.
        timer.cancel();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }


    /**
     * Every fix is logged, and settings.clear() runs on every fix before anything is written, zero
     * fix or not. Only a fix with both coordinates non-zero is saved and passed on to
     * LocationLookupTask.
     */
    @Override
    public void onLocationChanged(Location location) {

        lastLocation=location;

        settings.clear();
        double latit = lastLocation.getLatitude();
        double longit = lastLocation.getLongitude();
        long time = lastLocation.getTime();

        //convert the time in millisecond to readable format
        String date_string = "dd:MM:yy HH:mm:ss";
        // Colons separate the day, month and two-digit year as well as the time. The time is read
        // in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(
                date_string);
        Calendar calendar = Calendar
                .getInstance();
        calendar.setTimeInMillis(time);
        date_string = formatter
                .format(calendar.getTime());

        String infoLoc = "Latitude: " + latit + "\nLongitude: "
                + longit + "\n" + "Timestamp: "
                + date_string;
        Log.i("Constraints", "current Location........." + infoLoc);

        // Coordinates of exactly 0.0 are treated as no fix: the coordinates are stored, and the
        // lookup chain started, only when both are non-zero.
        if (lastLocation.getLatitude() != 0.0 && lastLocation.getLongitude() != 0.0) {

            // The doubles are stored through String.valueOf, so 59.3293 becomes "59.3293", but a
            // small value such as 0.0001 becomes "1.0E-4". The lookup URL gets the same text.
            settings.setLatitude(String.valueOf(lastLocation.getLatitude()));
            settings.setLongitude(String.valueOf(lastLocation.getLongitude()));

            // Each accepted fix starts a new chain of its own. The two parameters are latitude
            // then longitude.
            new BackgroundServices.LocationLookupTask().execute(String.valueOf(lastLocation.getLatitude()), String.valueOf(lastLocation
                    .getLongitude()));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    public class LocalBinder extends Binder {
    }

    /**
     * Static and given the service explicitly, so the nested tasks can call it. It returns true
     * for an active network that is connected or connecting, and false when there is no active
     * network.
     */
    public static boolean isNetworkConnected(BackgroundServices service) {
        ConnectivityManager connectivityManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Without fine-location permission this does nothing, because a service cannot show the
     * permission prompt. With permission, it shows the location-settings dialog when both
     * providers are off; otherwise it registers this service with each enabled provider at zero
     * minimum time and distance.
     */
    public void requestLocation() {

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this, R.style.mAlertDialog);
                mAlertDialog.setTitle(R.string.location_settings);
                mAlertDialog.setMessage(R.string.location_settings_message);
                mAlertDialog.setPositiveButton(R.string.location_settings_button, new ServiceLocationSettingsListener(this));
                mAlertDialog.setNegativeButton(R.string.dialog_cancel, new ServiceCancelListener(this));
                mAlertDialog.show();
            } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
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
     * First step of the chain: fetches location details for a latitude and longitude, then hands a
     * parsed key to CurrentConditionTask.
     */
    public class LocationLookupTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            String jsonString = null;

            try {
                // strings[0] is the latitude and strings[1] the longitude, joined by a comma. For
                // example, "59.3" and "18.1" give ApiConfig.locationUrl followed by 59.3,18.1.
                String locationSearchUrl = ApiConfig.locationUrl + strings[0] + "," + strings[1];

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(locationSearchUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity HttpResponseEntity = httpResponse.getEntity();
                if (HttpResponseEntity != null) {
                    jsonString = EntityUtils.toString(HttpResponseEntity);
                }
            } catch (Exception ex) {
                // Any failure while requesting or reading leaves jsonString null, and null is what
                // onPostExecute receives.
                ex.getStackTrace();
            }

            return jsonString;
        }

        /**
         * Runs on the main thread. The raw response is saved and broadcast before it is parsed, so
         * receivers get it even when no key can be read. A null response removes the stored value,
         * because putString with null acts as a remove.
         */
        @Override
        public void onPostExecute(String jsonObj) {
            int locationKey = 0;

            PreferenceManager.getDefaultSharedPreferences(BackgroundServices.this).edit()
                    .putString("GetInfoFromLatLong", jsonObj).apply();
            try{
                broadcastIntent = new Intent();
                broadcastIntent.setAction("Background_Service");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("GetInfoFromLatLongIntent", jsonObj);
                sendBroadcast(broadcastIntent);
            }
            catch (Exception e){
                System.out.print(e.getMessage());
            }

            try {

                // A null or malformed response throws here. The outer catch absorbs it and leaves
                // locationKey at 0.
                JSONObject location = new JSONObject(jsonObj);
                if (location.has("Details")) {
                    JSONObject details = location.getJSONObject("Details");
                    try {
                        // The key arrives as a string and must parse as an int: "12345" gives
                        // 12345, while a non-numeric value leaves locationKey at 0.
                        locationKey = Integer.parseInt(details.getString("Key"));
                    } catch (Exception ex) {
                        System.out.print(ex.getMessage());
                    }
                }
            } catch (Exception ex) {
                ex.getStackTrace();
            }

            // Only a positive key continues the chain. A missing, unparsable, zero or negative key
            // ends it after this step.
            if (locationKey > 0) {
                // Saved before the next task starts because the hourly and daily requests read the
                // key back from settings instead of taking it as a parameter.
                settings.setLocationKey(String.valueOf(locationKey));

                new CurrentConditionTask().execute(String.valueOf(locationKey));
            }
        }
    }

    /**
     * Second step: fetches current conditions for the location key given as its only parameter,
     * then starts the hourly forecast.
     */
    class CurrentConditionTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (!isNetworkConnected(BackgroundServices.this)) {
            }
        }

        @Override
        public String doInBackground(String... strings) {

            String jsonString = null;
            try {
                // The address is the current-conditions base, then the key, then query parameters
                // asking for English text with details.
                String urlCurrentCondition = ApiConfig.currentUrl + strings[0] + "?apikey=YOUR_API_KEY&language=en&details=true";

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(urlCurrentCondition);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    jsonString = EntityUtils.toString(entity);
                }
            } catch (Exception ex) {
                ex.getStackTrace();
            }

            return jsonString;
        }

        @Override
        public void onPostExecute(String jsonObj) {

            PreferenceManager.getDefaultSharedPreferences(BackgroundServices.this).edit()
                    .putString("GetCurrentCondition", jsonObj).apply();
            try{
                broadcastIntent = new Intent();
                broadcastIntent.setAction("Background_Service");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("GetCurrentConditionIntent", jsonObj);
                sendBroadcast(broadcastIntent);
            }
            catch (Exception e){
                System.out.print(e.getMessage());
            }

            // Started with no parameters, since the hourly request reads the key from settings.
            new BackgroundServices.CurrentConditionTask.HourlyForecastTask().execute();

        }

        /**
         * Third step, nested in CurrentConditionTask: fetches a 24-hour hourly forecast in metric
         * units.
         */
        class HourlyForecastTask extends AsyncTask<String, String, String> {

            @Override
            public String doInBackground(String... strings) {

                String jsonString = null;

                try {

                    String url = ApiConfig.forecastUrl + "hourly/24hour/" + settings.getLocationKey() +
                            "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";
                    // log without the query so the API key stays out of the log
                    Log.e("url",url.substring(0, url.indexOf('?')));
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse response = httpClient.execute(httpGet);
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        jsonString = EntityUtils.toString(httpEntity);
                    }
                } catch (Exception ex) {
                    ex.getStackTrace();
                }

                return jsonString;
            }

            @Override
            public void onPostExecute(String jsonObj) {

                PreferenceManager.getDefaultSharedPreferences(BackgroundServices.this).edit()
                        .putString("GetNext24HrWeather", jsonObj).apply();
                try{
                    broadcastIntent = new Intent();
                    broadcastIntent.setAction("Background_Service");
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra("GetNext24HrWeatherIntent", jsonObj);
                    sendBroadcast(broadcastIntent);
                }
                catch (Exception e){
                    System.out.print(e.getMessage());
                }
                // Started only after the hourly result is stored, so the daily step's
                // onPostExecute can read all three earlier results from preferences.
                new BackgroundServices.DailyForecastTask(BackgroundServices.this).execute();

            }
        }
    }
    /**
     * Fourth and last step: fetches the 10-day daily forecast for the stored key and sends the
     * combined broadcast.
     */
    class DailyForecastTask extends AsyncTask<String, String, String> {

        public DailyForecastTask(BackgroundServices service) {
            new WeakReference<BackgroundServices>(service);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // With no active network, a short toast is shown. The request below still runs and
            // then yields null.
            if (!isNetworkConnected(BackgroundServices.this))
            {
                Toast.makeText(BackgroundServices.this.getApplicationContext(), BackgroundServices.this.getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            String content = null;

            try{
                // Same stored key as the hourly step, on the daily/10day path.
                String fullUrl = ApiConfig.forecastUrl+"daily/10day/"+settings.getLocationKey()+"?apikey=YOUR_API_KEY&language=en&details=true&metric=true";

                DefaultHttpClient client=new DefaultHttpClient();
                HttpGet getRequest=new HttpGet(fullUrl);
                HttpResponse getResponse=client.execute(getRequest);
                final HttpEntity getResponseEntity=getResponse.getEntity();
                if (getResponseEntity!=null) {

                    content = EntityUtils.toString(getResponseEntity);
                }

            }catch(Exception ex){
                ex.getStackTrace();
            }

            return content;
        }

        @Override
        public void onPostExecute(String content) {

            // The three earlier results are read back with empty-string defaults. A step whose
            // response was null was removed from preferences, so it appears here as "" rather than
            // null.
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(BackgroundServices.this);

            String GetInfoFromLatLong=pref.getString("GetInfoFromLatLong", "");
            String GetCurrentCondition=pref.getString("GetCurrentCondition", "");
            String GetNext24HrWeather=pref.getString("GetNext24HrWeather", "");

            if(GetInfoFromLatLong.isEmpty() || GetCurrentCondition.isEmpty() ||GetNext24HrWeather.isEmpty()) {
            }

            // The daily forecast is stored and broadcast whatever the other three stored values
            // hold. This last broadcast also carries those three, since the main screen redraws only
            // from a broadcast holding all four.
            PreferenceManager.getDefaultSharedPreferences(BackgroundServices.this).edit()
                    .putString("GetLongTermAccuWeather", content).apply();
            try{

                broadcastIntent = new Intent();
                broadcastIntent.setAction("Background_Service");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("GetLongTermAccuWeatherIntent", content);
                broadcastIntent.putExtra("GetInfoFromLatLongIntent", GetInfoFromLatLong);
                broadcastIntent.putExtra("GetCurrentConditionIntent", GetCurrentCondition);
                broadcastIntent.putExtra("GetNext24HrWeatherIntent", GetNext24HrWeather);
                sendBroadcast(broadcastIntent);
            }
            catch (Exception ex){
                System.out.print(ex.getMessage());
            }

        }
    }


}
