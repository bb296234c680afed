/*
 * Checks the main screen variant that ManageLocation opens for a saved place, while the phone
 * itself is at Delhi. Before each test, one saved Sydney entry is written to the preferences
 * ManageLocation reads. Its row is clicked, and the started intent builds
 * MainActivityForManageLocation. The tests compare the shown texts with the replies cached under
 * the Manage keys, follow drawer rows, change the wind unit, refresh by a pull and relocate to the
 * device. The device screen's own cache keys must stay untouched.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The picked place's main screen, opened as ManageLocation opens it after looking up a saved place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class MainActivityForManageLocationTest {

    /**
     * Rebuilt by openSydney before each test and read by the helpers below.
     */
    private MainActivityForManageLocation screen;
    private SharedPreferences prefs;

    @Before
    public void openSydney() throws Exception {
        TestHost.startServer();
        TestHost.givePhoneLocation(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        // The saved list is stored as a JSON string under "loc list". Its single entry becomes row
        // 0 of ManageLocation's list.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared preference", 0).edit()
                .putString("loc list", "[{\"locationName\":\"Sydney, New South Wales\",\"locationKey\":\"310303\"}]").commit();
        ManageLocation manage = Robolectric.setupActivity(ManageLocation.class);
        RecyclerView saved = manage.findViewById(R.id.myRecyclerView);
        // Measuring and laying out by hand gives the list bound rows, so
        // findViewHolderForAdapterPosition(0) returns a holder rather than null.
        saved.measure(0, 0);
        saved.layout(0, 0, 1080, 1920);
        saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected_loc_tv).performClick();
        // The row click starts the next screen only after work off the main thread, so the test
        // polls for the intent.
        assertTrue(TestHost.await(() -> shadowOf(manage).peekNextStartedActivity() != null));
        Intent next = shadowOf(manage).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivityForManageLocation.class, next).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private View navRow(int id) {
        return ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    private JSONObject current() throws Exception {
        // Parses the first element of the current-conditions array cached for the picked place.
        return new JSONArray(prefs.getString("GetCurrentConditionManage", "")).getJSONObject(0);
    }

    @Test
    public void showsThePickedPlaceFromTheManageCache() throws Exception {
        assertEquals("Sydney, New South Wales", text(R.id.cityCountrytxt));
        JSONObject now = current();
        assertEquals("Humidity: " + now.getString("RelativeHumidity") + "%", text(R.id.txtTodayHumidity));
        JSONObject wind = now.getJSONObject("Wind");
        // The expected wind truncates the metric speed with an int cast, so for example 14.8 is
        // expected as 14.
        assertEquals("Wind: " + (int) wind.getJSONObject("Speed").getJSONObject("Metric").getDouble("Value") + " km/h direction-"
                + wind.getJSONObject("Direction").getString("English"), text(R.id.txtTodayWind));
        assertEquals(24, ((RecyclerView) screen.findViewById(R.id.mytodayrecyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void drawerRowsOpenHomeAndManageLocations() throws Exception {
        // Manage locations must leave this screen open, while Home must start MainActivity and
        // finish this screen. The second wait checks both, since the finish may come after the
        // start.
        navRow(R.id.navmanageLinearLoc).performClick();
        assertTrue(TestHost.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(ManageLocation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        navRow(R.id.navLinearHome).performClick();
        assertTrue(TestHost.await(() -> shadowOf(screen).peekNextStartedActivity() != null && screen.isFinishing()));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void windUnitPickConvertsTheShownWind() throws Exception {
        // Known conditions make the wind text exact. The second argument is passed to
        // knownConditions as it stands.
        screen.parseCurrentCondition(UnitSettingsTest.knownConditions(prefs.getString("GetCurrentConditionManage", ""), 1010));
        navRow(R.id.navUnitsettings).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        // Entry 0 and then entry 2 are picked in the same dialog, so the final state must reflect
        // the second pick, m/s.
        UnitSettingsTest.pick(units, R.id.dialogWindspeed, 0);
        UnitSettingsTest.pick(units, R.id.dialogWindspeed, 2);

        assertEquals("Wind: 5.56 m/s direction-WNW", text(R.id.txtTodayWind));
        assertEquals("m/s", ((TextView) units.findViewById(R.id.windspeedtxt)).getText().toString());
        // Entry 2 is stored as 3, so the saved preference is not simply the list position.
        assertEquals(3, screen.getSharedPreferences("myPref", 0).getInt("prefWindunit", 0));
        // A pick is also expected to close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullToRefreshRefetchesThePickedPlace() throws Exception {
        prefs.edit().remove("GetCurrentConditionManage").commit();
        // SwipeRefreshLayout keeps its listener in a private field. Reading it by reflection lets
        // the test pull by calling onRefresh directly.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(screen.findViewById(R.id.swipeRefreshLayout), "mListener");
        // A pull without coordinates starts nothing and leaves the next pull free to fetch.
        String latitude = screen.latitude;
        // With an empty latitude the pull has no coordinates. The latitude is restored before the
        // second pull, which checks that the first pull did not leave fetchingWeather set.
        screen.latitude = "";
        pull.onRefresh();
        screen.latitude = latitude;
        pull.onRefresh();
        // Done once the fetch flag is clear and the removed current-conditions key is written
        // again.
        assertTrue(TestHost.await(() -> !screen.fetchingWeather && prefs.contains("GetCurrentConditionManage")));
        assertTrue(prefs.getString("GetInfoFromLatLongManage", "").contains("\"Sydney\""));
        // The refresh must write only the Manage keys, so the device screen's GetInfoFromLatLong
        // stays absent.
        assertFalse(prefs.contains("GetInfoFromLatLong"));
        assertEquals("Sydney, New South Wales", text(R.id.cityCountrytxt));
    }

    @Test
    public void myLocationButtonRelocatesToTheDevice() throws Exception {
        // The button asks for a fix, and moveTo delivers Delhi to the registered listener. The
        // title must then follow the device instead of the saved place.
        screen.findViewById(R.id.imgMyLoc).performClick();
        TestHost.moveTo(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        assertTrue(TestHost.await(() -> text(R.id.cityCountrytxt).equals("New Delhi, Delhi")));
        assertTrue(prefs.getString("GetInfoFromLatLongManage", "").contains("\"New Delhi\""));
    }
}
