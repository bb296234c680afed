/*
 * Handles a tap on a background row. It stores the chosen drawable id in the default shared
 * preferences under "imagelist" and passes the same id to MainActivity as the "image" extra. It
 * then starts that activity and closes the current one.
 */
package app.weather.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaren.weather_v.activity.MainActivity;

public class BackgroundChoiceListener implements View.OnClickListener {

    public final int position;
    public final BackgroundAdapter adapter;

    public BackgroundChoiceListener(BackgroundAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        Intent intent = new Intent(adapter.context, MainActivity.class);
        intent.putExtra("image", adapter.backgroundIds[position]);
        editor.putInt("imagelist", adapter.backgroundIds[position]);
        editor.apply();
        // The context is cast to AppCompatActivity right after this call so it can be finished, so
        // the adapter must be built with such an activity; otherwise the click throws
        // ClassCastException after the new activity has been started.
        adapter.context.startActivity(intent);
        ((AppCompatActivity) adapter.context).finish();
    }
}
