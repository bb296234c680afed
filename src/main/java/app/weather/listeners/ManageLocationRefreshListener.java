package app.weather.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

/**
 * Swipe-to-refresh handler. It starts at most one forecast fetch at a time, guarded by
 * fetchingWeather.
 */
public class ManageLocationRefreshListener implements SwipeRefreshLayout.OnRefreshListener
 {
    public final MainActivityForManageLocation activity;

    public ManageLocationRefreshListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (! activity.fetchingWeather) {
            // The flag is set only when a fetch starts, so a pull without coordinates leaves later
            // pulls free to fetch.
            if (activity.latitude != null && !activity.latitude.isEmpty()
                    && activity.longitude != null && !activity.longitude.isEmpty()) {
                activity.fetchingWeather = true;
                activity.new FetchForecastTask().execute(new String[]{
                                activity.latitude, activity.longitude});
            }
        }
        // The spinner is stopped at once in every case, not when the fetch finishes.
        MainActivityForManageLocation.getSwipeRefreshLayout(activity).setRefreshing(false);
    }
}
