/*
 * Robolectric tests for the change-background picker, the weather radar web view, and the widgets
 * screen with its slider. Main screens come from TestHost.mainScreenAt, and
 * DrawerTest.clickAndAwait opens each drawer entry. start() checks that the screen asked for is
 * the expected class before building it, and the other helpers read the container's background
 * resource and press the toolbar's close button.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 9, 10 and 11: change background, radar, widgets screen and slider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class ScreensTest {

    static <T extends Activity> T start(Activity from, Class<T> type) {
        // Takes the intent that from started last; if it started none, the null intent fails in
        // the overload below.
        return start(shadowOf(from).getNextStartedActivity(), type);
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        // The class is checked first, so a wrong target fails as an assertion rather than as a
        // build error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int background(MainActivity main) {
        // The drawable resource id the container's background was created from.
        return shadowOf(main.findViewById(R.id.container).getBackground()).getCreatedFromResId();
    }

    static void clickClose(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.knw_toolbar);
        // Clicks every ImageButton among the toolbar's children; the close button is the one found
        // there.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeBackgroundRestartsMainWithThePickAndTheSwitchShowsTheSolidColour() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        // Before any pick, this run expects the evening background.
        assertEquals(R.drawable.eveningbackground, background(main));
        ChangeBackground picker = start(DrawerTest.clickAndAwait(main, R.id.navChangeBackground), ChangeBackground.class);
        // Opening the picker finishes the main screen, and the pick starts a new one.
        assertTrue(TestHost.await(main::isFinishing));
        RecyclerView grid = picker.findViewById(R.id.myRecyclerView);
        // The grid has five backgrounds; the child at index 2 is the morning one.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.getChildAt(2).findViewById(R.id.bg_iv).performClick();
        assertTrue(picker.isFinishing());
        // The pick is stored as the drawable id under "imagelist".
        assertEquals(R.drawable.bg_morning, PreferenceManager.getDefaultSharedPreferences(picker).getInt("imagelist", 0));

        MainActivity restarted = start(picker, MainActivity.class);
        assertEquals(R.drawable.bg_morning, background(restarted));
        View toggle = DrawerTest.row(restarted, R.id.navBackground);
        // The first click switches to the solid container colour; the second brings back the
        // picked image.
        toggle.performClick();
        assertEquals(restarted.getColor(R.color.containerBackground),
                ((ColorDrawable) restarted.findViewById(R.id.container).getBackground()).getColor());
        toggle.performClick();
        assertEquals(R.drawable.bg_morning, background(restarted));
    }

    @Test
    public void radarShowsTheStoredPositionAndBackStepsThroughThePages() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        WeatherRadar radar = start(DrawerTest.clickAndAwait(main, R.id.navWeatherRadar), WeatherRadar.class);
        WebView web = radar.findViewById(R.id.webview);
        // The map URL is built from the stored Delhi position.
        String map = "https://www.windy.com/?" + TestHost.DELHI_LAT + "," + TestHost.DELHI_LON;
        assertEquals(map, shadowOf(web).getLastLoadedUrl());
        assertTrue(((TextView) radar.findViewById(R.id.cityCountrytxt)).getText().toString().startsWith("New Delhi "));
        // a touch where no view takes it (below the toolbar and button) reaches the activity's onTouchEvent, and passes
        View screen = radar.getWindow().getDecorView();
        // A point 10 px above the bottom edge, centred, lies below the toolbar and the button.
        float x = screen.getWidth() / 2f, y = screen.getHeight() - 10;
        radar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        radar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        // the page's own link taken (the WebViewClient keeps it in the view)
        shadowOf(web).pushEntryToHistory(map);
        shadowOf(web).pushEntryToHistory("https://www.windy.com/-Rain");
        radar.onBackPressed();
        assertFalse(radar.isFinishing());
        // Back on a later page calls goBack once and keeps the screen open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(map, web.getUrl());
        radar.onBackPressed();
        // On the first page, back finishes the screen.
        assertTrue(radar.isFinishing());
    }

    @Test
    public void radarWithNothingStoredShowsTheFix() throws Exception {
        TestHost.givePhoneLocation(TestHost.SYDNEY_LAT, TestHost.SYDNEY_LON);
        // The permission is asked for first; the grant starts the updates.
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        ActivityController<WeatherRadar> controller = Robolectric.buildActivity(WeatherRadar.class).setup();
        WeatherRadar radar = controller.get();
        assertEquals(fine[0], shadowOf(radar).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        // The test delivers request code 1 with a granted result.
        radar.onRequestPermissionsResult(1, fine, new int[]{0});
        WebView web = radar.findViewById(R.id.webview);
        // No page loads until a fix arrives.
        assertNull(shadowOf(web).getLastLoadedUrl());
        TestHost.moveTo(TestHost.SYDNEY_LAT, TestHost.SYDNEY_LON);
        // Idling the main looper delivers the fix, which loads the map at Sydney.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.windy.com/?" + TestHost.SYDNEY_LAT + "," + TestHost.SYDNEY_LON, shadowOf(web).getLastLoadedUrl());
        // Closed, the map takes no more fixes.
        controller.pause().stop().destroy();
        LocationManager manager = (LocationManager) radar.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(radar));
    }

    @Test
    public void widgetsScreenAndSlider() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        WeatherWidgetsActivity widgets = start(DrawerTest.clickAndAwait(main, R.id.navWeatherwidgets), WeatherWidgetsActivity.class);
        RecyclerView grid = widgets.findViewById(R.id.myRecyclerView);
        // Six widgets; the child at index 2 is "Gradient short".
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Gradient short", ((TextView) grid.getChildAt(2).findViewById(R.id.widget_tv)).getText().toString());
        grid.getChildAt(2).performClick();

        SliderActivity slider = start(widgets, SliderActivity.class);
        ViewPager pager = slider.findViewById(R.id.viewPager);
        // Four pages: each of the first three clicks on Next advances one page.
        assertEquals(4, pager.getAdapter().getCount());
        Button next = slider.findViewById(R.id.btnNxt);
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // Nothing is started before the last page.
        assertNull(shadowOf(slider).peekNextStartedActivity());
        // Next on the last page finishes the slider and reopens the widgets screen.
        next.performClick();
        assertTrue(slider.isFinishing());
        start(slider, WeatherWidgetsActivity.class);

        // The first widget also opens the slider; the close buttons of both the slider and the
        // widgets screen must finish them.
        grid.getChildAt(0).performClick();
        clickClose(start(widgets, SliderActivity.class));
        clickClose(widgets);
    }
}
