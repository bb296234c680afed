/*
 * Binds a delete action to one list row: a click passes the adapter's ManageLocation and the row
 * position captured at construction to ManageLocation.removeLocation.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.ManageLocation;

public class LocationDeleteClickListener implements View.OnClickListener {

    public final ManageLocation.LocationListAdapter owner;
    public final int position;

    public LocationDeleteClickListener(ManageLocation.LocationListAdapter locationListAdapter, int position) {
        this.owner = locationListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ManageLocation.removeLocation(owner.manageLocation, this.position);
    }
}
