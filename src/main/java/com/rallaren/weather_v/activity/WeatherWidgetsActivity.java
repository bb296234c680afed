/*
 * Lists the app's widgets in a two-column grid under a toolbar whose up arrow goes to
 * WidgetsCloseClickListener. The location label that the layout shares with other screens is
 * hidden, and the app-name label shows a fixed title instead.
 */
package com.rallaren.weather_v.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.listeners.WidgetsCloseClickListener;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.adapter.WidgetsAdapter;

public class WeatherWidgetsActivity extends AppCompatActivity {

    public RecyclerView recyclerView;

    public TextView cityCountryText,appNameText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_widgets);
        cityCountryText=findViewById(R.id.cityCountrytxt);
        recyclerView=findViewById(R.id.myRecyclerView);
        appNameText=findViewById(R.id.appname);

        Toolbar myToolbar = findViewById(R.id.knw_toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new WidgetsCloseClickListener(this));
        // This screen has no location to show, so GONE removes the label from the layout entirely
        // instead of leaving blank space.
        cityCountryText.setVisibility(View.GONE);
        appNameText.setText("App Widgets");
        appNameText.setVisibility(View.VISIBLE);

        WidgetsAdapter widgetsAdapter = new WidgetsAdapter(this);
        // Two items per row; WidgetsAdapter supplies the items.
        int spanCount = 2;

        recyclerView.setLayoutManager(new GridLayoutManager(this,spanCount));

        recyclerView.setAdapter(widgetsAdapter);

    }


}
