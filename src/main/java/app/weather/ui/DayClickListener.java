/*
 * Click handler that opens KnwMoreActivity for one forecast day. It passes the label it was built
 * with as "day", its list position as "daypos" and 0 as "daybtnclick", and uses the adapter's
 * public context both to build and to start the intent.
 */
package app.weather.ui;

import android.content.Intent;
import android.view.View;

import com.rallaren.weather_v.activity.KnwMoreActivity;

public class DayClickListener implements View.OnClickListener{

    public final LongTermWeatherAdapter adapter;
    public final String day;
    public final int position;

    public DayClickListener(LongTermWeatherAdapter adapter,String day,int position) {
        this.adapter=adapter;
        this.day=day;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        Intent listIntent = new Intent(adapter.context, KnwMoreActivity.class);
        listIntent.putExtra("day",day);
        listIntent.putExtra("daypos",position);
        listIntent.putExtra("daybtnclick",0);
        adapter.context.startActivity(listIntent);
    }

}
