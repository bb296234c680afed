/*
 * Robolectric tests for the Manage locations screen against the test server. They cover
 * autocomplete suggestions, adding a pick to the saved list and deleting one, and the lookup a
 * saved place triggers, which writes four "…Manage" cache entries and opens that place's screen.
 * The saved list is a JSON string under "loc list" in the preferences file "shared preference".
 * Tests seed it with store() before opening a screen, and open a second screen to prove that
 * changes persisted. Storage edge cases and error replies from the server are checked too.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.utils.LocationData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Manage locations: suggestions, the saved list and its storage, and the lookup of a saved place. */
@RunWith(RobolectricTestRunner.class)
public class ManageLocationTest {

    /**
     * The preferences file that holds the saved list.
     */
    private SharedPreferences saved;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // Mode 0 is Context.MODE_PRIVATE.
        saved = RuntimeEnvironment.getApplication().getSharedPreferences("shared preference", 0);
    }

    private void store(String json) {
        // commit() writes synchronously, so the next screen's create reads the seeded list.
        saved.edit().putString("loc list", json).commit();
    }

    private static TextView row(ManageLocation screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.myRecyclerView);
        // The list needs a measure and layout pass before view holders exist; without it,
        // findViewHolderForAdapterPosition returns null. Zero is an UNSPECIFIED measure spec.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void typingSuggestsAndAPickIsSavedAcrossRestarts() throws Exception {
        ManageLocation screen = Robolectric.setupActivity(ManageLocation.class);
        assertEquals(0, screen.locationAdapter.getCount());
        // Setting the text starts the suggestion request, and the progress bar shows while it
        // runs.
        screen.searchView.setText("New Y");
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        assertTrue(TestHost.await(() -> screen.locationAdapter.getCount() > 0));
        screen.searchView.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // AutoCompleteTextView has no getter for its popup, so the popup is read by reflection to
        // reach the list view.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(screen.searchView, "mPopup")).getListView();
        assertEquals(1, dropDown.getChildCount());
        TextView suggestion = dropDown.getChildAt(0).findViewById(R.id.tv_city_suggestion);
        assertEquals("New York, New York", suggestion.getText().toString());
        // Picking position 0 saves that suggestion and clears the search box.
        dropDown.performItemClick(dropDown.getChildAt(0), 0, 0);

        assertEquals("", screen.searchView.getText().toString());
        // LocationData reads back the key of the place just picked.
        assertEquals("310202", new LocationData(screen).getLocationKey());
        assertEquals("New York, New York", row(screen, 0, R.id.selected_loc_tv).getText().toString());
        // A new screen reloads the list from storage, which proves the pick was saved.
        ManageLocation again = Robolectric.setupActivity(ManageLocation.class);
        assertEquals(1, again.locationListAdapter.getItemCount());
        assertEquals("New York, New York", row(again, 0, R.id.selected_loc_tv).getText().toString());
    }

    @Test
    public void deleteRemovesTheRowAndTheStoredEntry() {
        store("[{\"locationName\":\"Sydney, New South Wales\",\"locationKey\":\"310303\"},"
                + "{\"locationName\":\"London, London\",\"locationKey\":\"310404\"}]");
        ManageLocation screen = Robolectric.setupActivity(ManageLocation.class);
        // Deleting the first row must shift London to position 0, both now and in storage.
        row(screen, 0, R.id.txt_del_btn).performClick();
        assertEquals(1, screen.locationListAdapter.getItemCount());
        assertEquals("London, London", row(screen, 0, R.id.selected_loc_tv).getText().toString());
        ManageLocation again = Robolectric.setupActivity(ManageLocation.class);
        assertEquals(1, again.locationListAdapter.getItemCount());
        assertEquals("London, London", row(again, 0, R.id.selected_loc_tv).getText().toString());
    }

    @Test
    public void tappingASavedPlaceLooksItUpAndOpensItsWeather() throws Exception {
        store("[{\"locationName\":\"Sydney, New South Wales\",\"locationKey\":\"310303\"}]");
        ManageLocation screen = Robolectric.setupActivity(ManageLocation.class);
        row(screen, 0, R.id.selected_loc_tv).performClick();
        // The lookup is asynchronous, so the test waits until the next screen has been started.
        assertTrue(TestHost.await(() -> shadowOf(screen).peekNextStartedActivity() != null));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityForManageLocation.class.getName(), next.getComponent().getClassName());
        assertEquals("-33.869", next.getStringExtra("lat"));
        assertEquals("151.209", next.getStringExtra("lon"));
        // The "manageloc" extra is passed with this exact value.
        assertEquals("jaibabaki", next.getStringExtra("manageloc"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertTrue(prefs.getString("GetInfoFromLatLongManage", "").contains("\"Sydney\""));
        for (String key : new String[]{"GetCurrentConditionManage", "GetNext24HrWeatherManage", "GetLongTermAccuWeatherManage"}) {
            // The daily forecast is stored as an object and the other two replies as arrays.
            assertTrue(key, prefs.getString(key, "").startsWith(key.contains("Long") ? "{" : "["));
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedListStorage() {
        // An absent list, and the stored text "null", both give an empty adapter.
        assertEquals(0, Robolectric.setupActivity(ManageLocation.class).locationListAdapter.getItemCount());
        store("null");
        assertEquals(0, Robolectric.setupActivity(ManageLocation.class).locationListAdapter.getItemCount());
        store("[{\"locationName\":\"Berlin, Berlin\",\"locationKey\":\"310505\"}] trailing");
        // Trailing text after valid JSON makes Gson throw JsonSyntaxException out of the screen's
        // create.
        assertThrows(JsonSyntaxException.class, () -> Robolectric.setupActivity(ManageLocation.class));
    }

    @Test
    public void serviceErrors() throws Exception {
        // The test server knows no place with key 999999.
        store("[{\"locationName\":\"Nowhere, None\",\"locationKey\":\"999999\"}]");
        ManageLocation screen = Robolectric.setupActivity(ManageLocation.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        prefs.edit().putString("GetInfoFromLatLong", "{}").commit();
        row(screen, 0, R.id.selected_loc_tv).performClick();
        // The chain goes on with key 0 after the service's error, as its catch block says, and opens
        // the place's screen, which meets the error replies without a crash and shows no place.
        assertTrue(TestHost.await(screen::isFinishing));
        // The stored lookup reply carries a "Code" field, that of the server's error reply.
        assertTrue(prefs.getString("GetInfoFromLatLongManage", "").contains("\"Code\""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The screen is built from the intent the lookup started, to check that it shows no place.
        MainActivityForManageLocation place = Robolectric.buildActivity(MainActivityForManageLocation.class, next).setup().get();
        assertEquals("", ((TextView) place.findViewById(R.id.cityCountrytxt)).getText().toString());

        shadowOf(place).clearNextStartedActivities();
        screen = Robolectric.setupActivity(ManageLocation.class);
        prefs.edit().remove("GetInfoFromLatLongManage").commit();
        // With no network, the tap shows the no-network toast. The lookup reply is still stored,
        // but no screen is opened.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(screen, 0, R.id.selected_loc_tv).performClick();
        assertEquals(screen.getString(R.string.dialog_no_inter_message), ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.await(() -> prefs.contains("GetInfoFromLatLongManage")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
