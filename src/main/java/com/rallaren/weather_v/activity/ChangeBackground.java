/*
 * Sets up the picker in one pass: the layout, then the toolbar as action bar with an up arrow
 * wired to a close listener, then the grid and its adapter.
 */
package com.rallaren.weather_v.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.listeners.ChangeBackgroundCloseListener;
import app.weather.ui.BackgroundAdapter;

import com.rallaren.weather_v.R;

/**
 * Background picker: a grid of the background pictures under a toolbar that closes the screen.
 */
public class ChangeBackground extends AppCompatActivity {

    /**
     * Public, and filled only in onCreate, so it is null before then.
     */
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        Toolbar myToolbar = findViewById(R.id.knw_toolbar);
        setSupportActionBar(myToolbar);
        // getSupportActionBar returns the toolbar set on the line above, so it is not null here;
        // without setSupportActionBar first, this call would throw NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new ChangeBackgroundCloseListener(this));

        recyclerView = findViewById(R.id.myRecyclerView);
        // Two columns, so the adapter's items fill the grid left to right, two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new BackgroundAdapter(this));
    }
}
