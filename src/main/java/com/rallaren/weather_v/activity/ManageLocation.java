/*
 * Keeps a saved list of weather locations and fetches weather data for a chosen one. onCreate
 * reads the list from app preferences as JSON and shows it through the inner RecyclerView adapter,
 * which holds the same ArrayList as the activity. addLocation and removeLocation write the list
 * back after each change. A lookup task starts a chain of four background tasks: location details,
 * then current conditions, then a 24-hour forecast, then a 10-day forecast. Each task starts the
 * next from its onPostExecute and saves its raw response text in default preferences; the last one
 * opens MainActivityForManageLocation and closes this screen.
 */
package com.rallaren.weather_v.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import app.weather.model.LocationItem;
import com.rallaren.weather_v.utils.ApiConfig;
import com.rallaren.weather_v.utils.LocationData;
import app.weather.listeners.ManageLocationCloseListener;
import app.weather.listeners.LocationDeleteClickListener;
import app.weather.listeners.LocationItemClickListener;
import app.weather.listeners.LocationListTypeToken;
import app.weather.listeners.SavedLocationClickListener;
import app.weather.listeners.SearchTextWatcher;
import app.weather.ui.SuggestionAdapter;

import com.google.android.gms.ads.AdView;
import com.rallaren.weather_v.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ManageLocation extends AppCompatActivity {
    public TextView cityCountryText, appNameText;
    public AutoCompleteTextView searchView;
    public ProgressBar progressBar;
    public SuggestionAdapter locationAdapter;
    public LocationListAdapter locationListAdapter;
    /**
     * The same list instance is handed to the adapter, so changes made through this field show up
     * in the rows once the adapter is notified; saveLocations writes this list.
     */
    public ArrayList<LocationItem> locations;

    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;

    /**
     * Coordinates as text from the last lookup response, set through the static setters and passed
     * to the next activity as extras.
     */
    public String latitude, longitude;

    public LocationData locationData;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_location);
        progressDialog = new ProgressDialog(this, R.style.mAlertDialog);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        locationData = new LocationData(this);
        // The list is stored under "loc list" in this private preferences file; saveLocations must
        // use the same file name and key or the list will not reload.
        SharedPreferences sharedpreferences = getSharedPreferences("shared preference", 0);
        Gson gson = new Gson();
        Object parsed = null;
        String json = sharedpreferences.getString("loc list", null);
        Type type = new LocationListTypeToken(this).getType();
        if (json != null) {
            // Gson's fromJson: a lenient read of the whole document, where anything left after
            // the value counts as malformed, so a stored list with trailing text is rejected
            // rather than partly used.
            parsed = gson.fromJson(json, type);
        }
        locations = (ArrayList) parsed;
        // A missing key leaves parsed null, and Gson also returns null for the JSON text null, so
        // the list falls back to empty and the adapter always gets a list it can add to.
        if (locations == null) {
            locations = new ArrayList<>();
        }
        cityCountryText = findViewById(R.id.cityCountrytxt);
        appNameText = findViewById(R.id.appname);
        searchView = findViewById(R.id.auto_search_tv);
        progressBar = findViewById(R.id.progressBar_cyclic);
        Toolbar toolbar = findViewById(R.id.knw_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ManageLocationCloseListener(this));
        cityCountryText.setVisibility(View.GONE);
        appNameText.setText("Edit Location");
        appNameText.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.myRecyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        locationListAdapter = new LocationListAdapter(this, locations);
        recyclerView.setAdapter(locationListAdapter);
        locationAdapter = new SuggestionAdapter(this, progressBar);
        searchView.setAdapter(locationAdapter);
        // A threshold of 1 asks for suggestions as soon as one character is typed.
        searchView.setThreshold(1);
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        searchView.setOnItemClickListener(new LocationItemClickListener(this));
    }

    public final void saveLocations() {
        SharedPreferences.Editor editor = getSharedPreferences("shared preference", 0).edit();
        Gson gson = new Gson();
        ArrayList<LocationItem> locations = this.locations;
        // Gson's toJson
        String json = gson.toJson(locations);
        editor.putString("loc list", json);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in the same process sees the new list.
        editor.apply();
    }

    /**
     * Deletes the entry at index i, refreshes the rows and saves. An index outside the list throws
     * IndexOutOfBoundsException before anything is saved. notifyDataSetChanged makes every row
     * bind again, so each delete listener gets its shifted position; without it a row after the
     * removed one would keep its old index.
     */
    public static void removeLocation(ManageLocation activity, int i) {
        activity.locations.remove(i);
        activity.locationListAdapter.notifyItemRemoved(i);
        activity.locationListAdapter.notifyDataSetChanged();
        activity.saveLocations();
    }

    /**
     * The item is always appended at the end, but the notice uses adapterPosition, so callers
     * must pass the old size or the list view shifts the wrong rows.
     */
    public static void addLocation(ManageLocation activity, String locationName, String locationKey, int adapterPosition) {
        activity.locations.add(new LocationItem(locationName, locationKey));
        activity.locationListAdapter.notifyItemInserted(adapterPosition);
        activity.locationListAdapter.notifyDataSetChanged();
        activity.saveLocations();
    }

    /**
     * Row adapter for the saved list; because it holds the activity's own ArrayList, the
     * activity's static add and remove methods change its data directly and then only notify it.
     */
    public class LocationListAdapter extends RecyclerView.Adapter {

        public ManageLocation manageLocation = ManageLocation.this;
        public Context context;
        public List<LocationItem> locations;

        public LocationListAdapter(Context context, List<LocationItem> locations) {
            this.context = context;
            this.locations = locations;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_* attributes are not
            // applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_list, null);
            return new LocationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
            LocationViewHolder holder = (LocationViewHolder) viewholder;
            final LocationItem item = locations.get(position);
            // A null entry, for example one read from a stored JSON array holding null, gets no
            // text or click handler. It still gets a delete listener below, so it can be removed.
            if (item == null) {
                Toast.makeText(context, "Please select required location.", Toast.LENGTH_SHORT).show();
            } else {
                holder.locationText.setText(item.locationName);
                holder.locationText.setOnClickListener(new SavedLocationClickListener(this, item));
            }
            // A new listener is made on each bind with the current position, which is why the
            // notifyDataSetChanged calls after add and remove keep delete targets correct.
            holder.deleteButton.setOnClickListener(new LocationDeleteClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return locations != null ? locations.size() : 0;
        }

        class LocationViewHolder extends RecyclerView.ViewHolder {
            public TextView locationText, deleteButton;

            public LocationViewHolder(final View itemView) {
                super(itemView);
                locationText = itemView.findViewById(R.id.selected_loc_tv);
                deleteButton = itemView.findViewById(R.id.txt_del_btn);
            }
        }

    }

    /**
     * First task of the chain: looks up the location named by the key in its first parameter,
     * fills locationData and the coordinate fields from the response, then starts
     * CurrentConditionTask with the numeric key.
     */
    public class LocationSearchTask extends AsyncTask {
        public LocationSearchTask(Context context, ManageLocationCloseListener manageLocationCloseListener) {
            context.getApplicationContext();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Without a network only the toast is shown and no progress dialog is created;
            // returning here does not cancel the task, so doInBackground still runs.
            if (!isNetworkAvailable(ManageLocation.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
                return;
            }
            // An indeterminate dialog that the back button can cancel but outside touches cannot;
            // DailyForecastTask dismisses it at the end of the chain.
            progressDialog = ProgressDialog.show(ManageLocation.this, "", "Analysis Data Location...", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The cast works only when execute was given a String array; every caller in this
            // class passes new String[]{...} or new String[0].
            String[] params = (String[]) objects;
            String line = null;
            try {
                String endpoint = ApiConfig.locationKeyUrl + params[0];
                String url = endpoint + "?apikey=YOUR_API_KEY&language=en&details=true";
                Log.e("ManageLocurl", endpoint);
                // Any network or read failure is swallowed, leaving line null, so onPostExecute
                // receives null.
                line = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
            } catch (Exception e) {
                e.getStackTrace();
            }
            return line;
        }

        @Override
        public void onPostExecute(Object response) {
            String result = (String) response;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ManageLocation.this).edit();
            // putString with a null value removes the key, so a failed request clears any earlier
            // stored response.
            editor.putString("GetInfoFromLatLongManage", result);
            editor.apply();
            JSONObject jsonObject;
            // Stays 0 unless Details.Key is read. org.json getInt also converts a numeric string
            // such as "12345", while a non-numeric key throws into the catch with key still 0.
            int key = 0;
            try {
                Log.e("ManageLocation", result);
                jsonObject = new JSONObject(result);
                if (jsonObject.has("GeoPosition")) {
                    JSONObject geoPositionObj = jsonObject.getJSONObject("GeoPosition");
                    locationData.clear();
                    setLatitude(ManageLocation.this, geoPositionObj.getString("Latitude"));
                    editor.putString("latManage", getLatitude(ManageLocation.this));
                    locationData.setLatitude(geoPositionObj.getString("Latitude"));
                    setLongitude(ManageLocation.this, geoPositionObj.getString("Longitude"));
                    editor.putString("lonManage", getLongitude(ManageLocation.this));
                    locationData.setLongitude(geoPositionObj.getString("Longitude"));
                }
                if (jsonObject.has("Details")) {
                    JSONObject details = jsonObject.getJSONObject("Details");
                    key = details.getInt("Key");
                    locationData.setLocationKey(details.getString("Key"));
                }
                // Built as city name, then administrative area after a comma, for example "Pune"
                // and "Maharashtra" give "Pune, Maharashtra"; with no EnglishName it is just the
                // area name.
                String address = "";
                if (jsonObject.has("EnglishName")) {
                    locationData.setCityName(jsonObject.getString("EnglishName"));
                    address = jsonObject.getString("EnglishName");
                }
                if (jsonObject.has("Country")) {
                    JSONObject country = jsonObject.getJSONObject("Country");
                    locationData.setCountryName(country.getString("EnglishName"));
                }
                if (jsonObject.has("AdministrativeArea")) {
                    JSONObject administrativeArea = jsonObject.getJSONObject("AdministrativeArea");
                    locationData.setAdministrativeArea(administrativeArea.getString("EnglishName"));
                    if (address.length() == 0) {
                        address = administrativeArea.getString("EnglishName");
                    } else {
                        address = address + ", " + administrativeArea.getString("EnglishName");
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
                Log.d("latlon", getLatitude(ManageLocation.this) + "," + getLongitude(ManageLocation.this));
                Log.d("keyMa", String.valueOf(key));
                new CurrentConditionTask().execute(new String[]{String.valueOf(key)});
                return;
            }
            Log.d("latlon", getLatitude(ManageLocation.this) + "," + getLongitude(ManageLocation.this));
            Log.d("keyMa", String.valueOf(key));
            new CurrentConditionTask().execute(new String[]{String.valueOf(key)});
        }
    }


    /**
     * Second task: fetches current conditions for the key in its first parameter, stores the text,
     * then starts HourlyForecastTask.
     */
    class CurrentConditionTask extends AsyncTask {
        public CurrentConditionTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable(ManageLocation.this)) {
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String[] params = (String[]) objects;
            String line = null;
            try {
                line = EntityUtils
                        .toString(new DefaultHttpClient().execute(new HttpGet(ApiConfig.currentUrl + params[0] + "?apikey=YOUR_API_KEY&language=en&details=true")).getEntity());
            } catch (Exception e) {
                e.getStackTrace();
            }
            return line;
        }

        /**
         * Ignores its parameters and builds the URL from locationData's key. It therefore depends
         * on LocationSearchTask having stored a key.
         */
        class HourlyForecastTask extends AsyncTask {
            public HourlyForecastTask() {
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (!isNetworkAvailable(ManageLocation.this)) {
                }
            }

            @Override
            public Object doInBackground(Object[] objects) {
                String[] params = (String[]) objects;
                try {
                    String endpoint = ApiConfig.forecastUrl + "hourly/24hour/" + locationData.getLocationKey();
                    String url = endpoint + "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";
                    Log.e("url", endpoint);
                    return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());

                } catch (Exception e) {
                    e.getStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object response) {
                String result = (String) response;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ManageLocation.this).edit();
                editor.putString("GetNext24HrWeatherManage", result);
                editor.apply();
                // Passes an empty String array, since the daily task also reads the key from
                // locationData.
                new DailyForecastTask(ManageLocation.this).execute(new String[0]);
            }
        }


        @Override
        public void onPostExecute(Object response) {
            String result = (String) response;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ManageLocation.this).edit();
            editor.putString("GetCurrentConditionManage", result);
            editor.apply();
            new HourlyForecastTask().execute(new String[0]);
        }
    }

    /**
     * Last task: fetches the 10-day forecast for locationData's key, stores it, clears the
     * non-"Manage" weather keys and opens the next screen.
     */
    class DailyForecastTask extends AsyncTask {
        public DailyForecastTask(ManageLocation manageLocation) {
            new WeakReference<>(manageLocation);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable(ManageLocation.this)) {
                Toast.makeText(getApplicationContext(), getString(R.string.dialog_no_inter_message), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String[] params = (String[]) objects;
            try {
                String url = ApiConfig.forecastUrl + "daily/10day/" + locationData.getLocationKey() + "?apikey=YOUR_API_KEY&language=en&details=true&metric=true";
                return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object response) {
            String result = (String) response;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ManageLocation.this).edit();
            editor.putString("GetLongTermAccuWeatherManage", result);
            editor.apply();
            Bundle extras = new Bundle();
            extras.putString("manage", "manageloc");
            extras.putString("lat", locationData.getLatitude());
            extras.putString("long", locationData.getLongitude());
            // Removes the cached entries without the "Manage" suffix, leaving only the responses
            // saved by this chain.
            editor.remove("loadingFirstT");
            editor.remove("GetInfoFromLatLong");
            editor.remove("GetCurrentCondition");
            editor.remove("GetNext24HrWeather");
            editor.remove("GetLongTermAccuWeather");
            // commit writes synchronously, so these removals and the daily response are on disk
            // before the next activity starts.
            editor.commit();
            Intent intent = new Intent(ManageLocation.this, MainActivityForManageLocation.class);
            // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task when it has no existing
            // task affinity to reuse.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("post", 1);
            intent.putExtra("lat", getLatitude(ManageLocation.this));
            intent.putExtra("lon", getLongitude(ManageLocation.this));
            intent.putExtra("searchby", "Jaibabaki");
            intent.putExtra("manageloc", "jaibabaki");
            startActivity(intent);
            // The dialog was created on this activity, so it is dismissed right after finish is
            // requested.
            finish();
            progressDialog.dismiss();
        }
    }


    public static String getLatitude(ManageLocation activity) {
        return activity.latitude;
    }

    /**
     * Returns the value it stored, so a call can be used inline where the value is needed.
     */
    public static String setLatitude(ManageLocation activity, String latitude) {
        activity.latitude = latitude;
        return latitude;
    }

    public static String getLongitude(ManageLocation activity) {
        return activity.longitude;
    }

    public static String setLongitude(ManageLocation activity, String longitude) {
        activity.longitude = longitude;
        return longitude;
    }

    public static LocationData getLocationData(ManageLocation activity) {
        return activity.locationData;
    }

    /**
     * Counts a network that is still connecting as available; with no active network,
     * getActiveNetworkInfo returns null and this returns false. "connectivity" is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    public static boolean isNetworkAvailable(ManageLocation activity) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
