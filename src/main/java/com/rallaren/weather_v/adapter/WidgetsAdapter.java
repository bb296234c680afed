/*
 * Feeds a RecyclerView one row per widget: onCreateViewHolder inflates row_widget into a
 * WidgetViewHolder, and onBindViewHolder fills its picture and name from two arrays indexed by the
 * same position.
 */
package com.rallaren.weather_v.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.ui.SliderClickListener;

import com.rallaren.weather_v.R;

/**
 * Grid of the app's six home-screen widgets, each shown by its preview picture and name. A click on
 * a row opens the slider.
 */
public class WidgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The item count comes from this array, so R.array.widget_names needs at least six entries in
     * the same order, or binding throws ArrayIndexOutOfBoundsException.
     */
    public int[] previewIds = {R.drawable.preview_image_short, R.drawable.preview_image_long, R.drawable.preview_gradient_short, R.drawable.preview_gradient_long, R.drawable.preview_transparent_short, R.drawable.preview_transparent_long};
    public String[] widgetNames;

    public WidgetsAdapter(Context context){
        this.context = context;
        // The names are read once, with the Context's resources at construction time.
        this.widgetNames = context.getResources().getStringArray(R.array.widget_names);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This cast holds because onCreateViewHolder builds only WidgetViewHolder.
        WidgetViewHolder widgetHolder = (WidgetViewHolder) holder;
        widgetHolder.image.setImageResource(previewIds[position]);
        widgetHolder.name.setText(widgetNames[position]);
        // A new listener is built on every bind, and it gets the adapter, not the position.
        widgetHolder.itemView.setOnClickListener(new SliderClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_widget, parent, false);
        return new WidgetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return previewIds.length;
    }

    public class WidgetViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        public TextView name;

        public WidgetViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.widget_iv);
            name = view.findViewById(R.id.widget_tv);
        }
    }
}
