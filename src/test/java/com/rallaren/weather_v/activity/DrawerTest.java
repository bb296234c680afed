/*
 * Checks that each row in the main screen's navigation drawer header starts the expected outside
 * activity. The main screen is first brought up at Delhi through TestHost. Each row is then
 * clicked in turn, and the intent it starts is read from the Robolectric shadow of the activity. A
 * row starts its activity from a thread after a delay, so every click is followed by polling until
 * an intent appears.
 */
package com.rallaren.weather_v.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 16: share, rate/pro, feedback and report-a-problem from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class DrawerTest {

    /**
     * Drawer rows sit inside the NavigationView's first header view, not in its menu, so lookups
     * go through getHeaderView(0).
     */
    static View row(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id);
    }

    /** Clicks a drawer row and waits for the activity its thread starts after the delay. */
    static Intent clickAndAwait(MainActivity main, int id) throws InterruptedException {
        row(main, id).performClick();
        // peekNextStartedActivity only looks, so the wait leaves the intent queued. The following
        // getNextStartedActivity removes it, which keeps the next click's wait from seeing this
        // one.
        assertTrue(TestHost.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerRowsSendTheirIntents() throws Exception {
        MainActivity main = TestHost.mainScreenAt(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        String store = "market://details?id=com.rallaren.weather_v";

        Intent share = clickAndAwait(main, R.id.navLinearShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.rallaren.weather_v"));

        // Rate and pro must both open the same store page with ACTION_VIEW, so one loop checks
        // both.
        for (int id : new int[] {R.id.navLinearRate, R.id.navLinearPro}) {
            Intent view = clickAndAwait(main, id);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(store, view.getDataString());
        }

        Intent feedback = clickAndAwait(main, R.id.navLinearFeedback);
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("text/plain", feedback.getType());
        // Feedback carries an empty but present recipient list, while the report below names one
        // address.
        assertEquals(0, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        assertEquals("My subject", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent report = clickAndAwait(main, R.id.navLinearReportProblem);
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertArrayEquals(new String[] {"contact@mail.example"}, report.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("My message body.", report.getStringExtra(Intent.EXTRA_TEXT));
        // None of the five clicks may finish the main screen.
        assertFalse(main.isFinishing());
    }
}
