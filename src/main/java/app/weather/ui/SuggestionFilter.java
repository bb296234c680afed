/*
 * Connects the autocomplete view's filtering to SuggestionAdapter. performFiltering runs on the
 * filter's worker thread; it starts suggestion fetches for the typed text and reports the
 * adapter's current list. publishResults runs on the main thread and either notifies a change or
 * invalidates, depending on that list's count.
 */
package app.weather.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

public class SuggestionFilter extends Filter {

    public final SuggestionAdapter adapter;

    public SuggestionFilter(SuggestionAdapter adapter){
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();
        // Null or empty text yields results with a count of zero, so publishResults invalidates
        // the adapter.
        if (constraint != null && constraint.length() > 0){
            for (int i = 0; i < constraint.length(); i++) {
                // execute returns at once, so the values reported here are the list held before
                // this fetch ends; onPostExecute notifies observers again when the fetch
                // completes.
                this.adapter.new FetchSuggestionsTask().execute(constraint.toString());
                result.values = SuggestionAdapter.getSuggestions(adapter);
                result.count = SuggestionAdapter.getSuggestions(adapter).size();
                // performFiltering runs on a worker thread; the observers are told on the main one.
                if (result.count > 0) {
                    new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetChanged);
                } else {
                    new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetInvalidated);
                }
            }
        }
        return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        }else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
