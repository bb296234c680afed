/*
 * Supplies city suggestions to an autocomplete view from a list of maps that a background task
 * fills from a web service. SuggestionFilter starts FetchSuggestionsTask with the typed text, and
 * the task downloads the response body off the main thread. onPostExecute then runs on the main
 * thread, replaces the shared suggestions list with the parsed entries and notifies observers.
 * getCount, getItem and getView all read that same list, so the view shows the result of the most
 * recently completed fetch.
 */
package app.weather.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallaren.weather_v.utils.ApiConfig;

import com.rallaren.weather_v.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Autocomplete adapter for city names. The suggestions list is empty until the first fetch
 * completes.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {
    public Context context;
    /**
     * Each fetch replaces this list rather than clearing it, so a caller still holding an older
     * reference keeps the old entries.
     */
    public ArrayList<HashMap<String, String>> suggestions = new ArrayList<>();

    public SuggestionAdapter(Context context, ProgressBar progressBar)
    {
        this.context = context;
        context.getSharedPreferences("weather_v1.0", Context.MODE_PRIVATE).edit();
    }

    /**
     * Returns the field itself, so the caller sees the list current at the moment of the call.
     */
    public static ArrayList<HashMap<String, String>> getSuggestions(SuggestionAdapter adapter)
    {
        return adapter.suggestions;
    }

    public int getCount()
    {
        return this.suggestions.size();
    }

    public Filter getFilter()
    {
        return new SuggestionFilter(this);
    }

    public Object getItem(int position)
    {
        return this.suggestions.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names a different city after each fetch.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        SuggestionViewHolder holder;
        // position must be below getCount, which reads this same list.
        final HashMap<String, String> suggestion = this.suggestions.get(position);
        // Rows are recycled: a new row stores its holder as the view tag, and a reused row gets
        // the holder back from that tag.
        if (convertView == null)
        {
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_suggestion, parent, false);
            holder = new SuggestionViewHolder();
            holder.text = view.findViewById(R.id.tv_city_suggestion);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (SuggestionViewHolder)view.getTag();
        }
        if ((!suggestion.isEmpty()) || (holder != null))
        {
            // Each row reads "locname, AdminLocalizedName", that is, the city name followed by the
            // name of its administrative area.
            holder.text.setText(suggestion.get("locname") + ", " + suggestion.get("AdminLocalizedName"));
        }
        return view;
    }

    class FetchSuggestionsTask extends AsyncTask<String, String, String>
    {
        public String doInBackground(String... params)
        {
            try
            {
                // The query text is encoded, so spaces and symbols make a valid request.
                String url = ApiConfig.autocompleteUrl + URLEncoder.encode(params[0], "UTF-8");

                Log.e("AutoComplete", url);
                // The request runs on the AsyncTask worker thread, and any exception, including a
                // network failure, ends in a null result.
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                HttpEntity resEntityGet = response.getEntity();
                // The whole body is returned as one string and is parsed later on the main thread.
                return EntityUtils.toString(resEntityGet);
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            return null;
        }

        public void onPostExecute(String response)
        {
            // The list is replaced before parsing, so a failed or empty response leaves an empty
            // list rather than the previous suggestions; the observers are told at the end.
            suggestions = new ArrayList<>();

            try
            {
                Log.d("AutoComplete", "Response........................." + response);

                // A null or non-array body makes this throw; the exception is caught below, so the
                // list stays empty.
                JSONArray results = new JSONArray(response);

                for (int i = 0; i < results.length(); i++)
                {
                    // Each entry must have Version, Key, LocalizedName and
                    // AdministrativeArea.LocalizedName. A missing field throws and ends the loop,
                    // and the entries added so far are kept.
                    JSONObject location = results.getJSONObject(i);

                    HashMap<String, String> item = new HashMap();
                    item.put("Version", location.getString("Version"));
                    item.put("key", location.getString("Key"));
                    item.put("locname", location.getString("LocalizedName"));
                    item.put("AdminLocalizedName", location.getJSONObject("AdministrativeArea").getString("LocalizedName"));
                    suggestions.add(item);
                    notifyDataSetChanged();

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stored as the row's tag so that getView skips findViewById when a row is reused.
     */
    public static class SuggestionViewHolder
    {
        public TextView text;
    }
}
