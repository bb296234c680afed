/*
 * Click handler that opens SliderActivity with no extras, using the context field of the
 * WidgetsAdapter it was given.
 */
package app.weather.ui;

import android.content.Intent;
import android.view.View;

import com.rallaren.weather_v.activity.SliderActivity;
import com.rallaren.weather_v.adapter.WidgetsAdapter;

public class SliderClickListener implements View.OnClickListener {

    public final WidgetsAdapter adapter;

    public SliderClickListener(WidgetsAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View view) {
        Intent listIntent = new Intent(adapter.context, SliderActivity.class);
        adapter.context.startActivity(listIntent);
    }
}
