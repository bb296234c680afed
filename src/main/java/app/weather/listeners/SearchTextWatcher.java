package app.weather.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rallaren.weather_v.activity.ManageLocation;

/**
 * Shows/hides the search progress spinner as the user types.
 */
public class SearchTextWatcher implements TextWatcher {

    public final ManageLocation activity;

    public SearchTextWatcher(ManageLocation activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * The spinner shows whenever the box holds text and is hidden when it is empty; the before
     * callback hides it while the text changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 1) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
