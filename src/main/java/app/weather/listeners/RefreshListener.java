/*
 * Swipe-to-refresh handler for MainActivity that starts a weather fetch for the stored
 * coordinates, or a location request when they are missing, and always hides the spinner
 * afterwards.
 */
package app.weather.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallaren.weather_v.activity.MainActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MainActivity activity;

    public RefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // Check for the weather loading status
        if (!activity.fetchingWeather) {
            // While fetchingWeather is true a swipe starts nothing; the flag is set here before
            // the request begins.
            activity.fetchingWeather = true;

            // An empty or "0" coordinate sends the request to location lookup.
            if (!MainActivity.getLatitude(activity).isEmpty()
                    && (!MainActivity.getLatitude(activity).equalsIgnoreCase("0") && !MainActivity.getLongitude(activity).isEmpty())
                    && !MainActivity.getLongitude(activity).equalsIgnoreCase("0")) {
                activity.new WeatherFetchTask().execute(new String[]{MainActivity.getLatitude(activity), MainActivity.getLongitude(activity)});
            } else {
                // For example, a latitude of "59.3" with a longitude of "0" lands here and asks
                // for a location.
                activity.requestLocation();
            }
        }

        MainActivity.getSwipeRefresh(activity).setRefreshing(false);
    }

}
