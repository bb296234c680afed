/*
 * Switches MainActivity's root layout between a plain color and the saved background image as the
 * toggle changes.
 */
package app.weather.listeners;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.activity.MainActivity;

public class MainBackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public MainBackgroundToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Checked selects the plain container color and returns before the saved image preference
        // is read.
        if (isCheck) {
            this.activity.rootLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.containerBackground));
            return;
        }
        // "imagelist" holds a drawable resource id, with 0 as the default when none is stored. A
        // zero or negative id leaves the current background as it is.
        int imageId = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("imagelist", 0);
        if (imageId > 0) {
            this.activity.rootLayout.setBackgroundResource(imageId);
        }
    }
}
