/*
 * Click handler that opens KnwMoreActivity for one forecast day with the "day" label and "daypos"
 * position extras, first showing a short toast of the position. Unlike DayClickListener it adds no
 * "daybtnclick" extra.
 */
package app.weather.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rallaren.weather_v.activity.KnwMoreActivity;

public class DayToastClickListener implements View.OnClickListener {

    public final LongTermWeatherAdapter adapter;
    public final String day;
    public final int position;

    public DayToastClickListener(LongTermWeatherAdapter adapter,String day,int position) {
        this.adapter=adapter;
        this.day=day;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        Intent listIntent = new Intent(adapter.context, KnwMoreActivity.class);
        listIntent.putExtra("day",day);
        listIntent.putExtra("daypos",position);
        // The toast appears before the activity starts; position 3, for example, reads "Day Pos:
        // 3".
        Toast.makeText(adapter.context,"Day Pos: "+String.valueOf(position),Toast.LENGTH_SHORT).show();
        adapter.context.startActivity(listIntent);
    }
}
