package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.ManageLocation;
import app.weather.model.LocationItem;

/**
 * Looks the row's location up by key through the owning adapter's activity, which then opens
 * its weather.
 */
public class SavedLocationClickListener implements View.OnClickListener {

    public final ManageLocation.LocationListAdapter owner;
    /**
     * The item reference is held from bind time; its locationKey is read at click time, so a later
     * change to the key is used.
     */
    public final LocationItem item;

    /**
     * A null item makes onClick throw after the location list has been cleared.
     */
    public SavedLocationClickListener(ManageLocation.LocationListAdapter locationListAdapter,
        LocationItem item) {
        this.owner = locationListAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Runs before the save task starts, on the UI thread.
        ManageLocation.getLocationData(owner.manageLocation).clear();
        // The task gets a one-element array holding only this row's location key.
        owner.manageLocation.new LocationSearchTask(owner.context, null).execute(new String[]{item.locationKey});
    }
}
