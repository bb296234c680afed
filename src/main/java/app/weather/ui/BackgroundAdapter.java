/*
 * Shows a fixed set of background drawables as image rows, and gives each row a
 * BackgroundChoiceListener that carries this adapter and the row position. The list length, the
 * image shown and the id saved on a tap all come from the same backgroundIds array, so its order
 * decides which picture each position means.
 */
package app.weather.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.weather_v.R;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Positions index straight into this array, so adding or reordering entries changes both what
     * row N shows and which id a tap on row N stores.
     */
    public int[] backgroundIds = {R.drawable.eveningbackground, R.drawable.bg_night, R.drawable.bg_morning, R.drawable.bg_evening, R.drawable.bg_afternoon};

    public BackgroundAdapter(Context context){
        this.context = context;
        this.context.getSharedPreferences("weather_v1.0", Context.MODE_PRIVATE).edit();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BackgroundViewHolder bgHolder = (BackgroundViewHolder) holder;
        bgHolder.image.setImageResource(backgroundIds[position]);
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was first bound with.
        bgHolder.image.setOnClickListener(new BackgroundChoiceListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bgchange, null, false);
        // Inflating with no parent drops the row root's layout attributes, so wrap-content sizing
        // is set here by hand.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BackgroundViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return backgroundIds.length;
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;

        public BackgroundViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.bg_iv);
        }
    }
}
