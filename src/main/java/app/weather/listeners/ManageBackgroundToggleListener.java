/*
 * Switches MainActivityForManageLocation's container between a plain color and the saved
 * background image as the toggle changes, in the same way MainBackgroundToggleListener does for
 * MainActivity.
 */
package app.weather.listeners;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageBackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivityForManageLocation activity;

    public ManageBackgroundToggleListener(MainActivityForManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Checked selects the plain container color and returns before the image preference is
        // read.
        if (isCheck) {
            this.activity.container.setBackgroundColor(this.activity.getResources().getColor(R.color.containerBackground));
            return;
        }
        // The "imagelist" preference stores a drawable resource id, with 0 as the default. A zero
        // or negative id leaves the background untouched, so an unset preference keeps the current
        // look.
        int imageId = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("imagelist", 0);
        if (imageId > 0) {
            this.activity.container.setBackgroundResource(imageId);
        }
    }
}
