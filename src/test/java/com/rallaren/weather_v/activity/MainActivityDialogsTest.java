/*
 * Checks the dialogs and toasts the main screen shows on start when location permission, location
 * providers, the network or Play services are missing. Each test starts from a fresh process with
 * permission granted and a Delhi fix, then takes one of these away before building the main
 * screen. It then taps the dialog's positive button and reads the started intent or the latest
 * toast. All tests but the last use TestHost's Play services shadow.
 */
package com.rallaren.weather_v.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen's permission, location, network and Play services dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {
    /**
     * Fine, then coarse, in the order the screen is expected to request them, since
     * assertArrayEquals compares in order.
     */
    static final String[] PERMS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    Application app;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.freshProcess();
        app = RuntimeEnvironment.getApplication();
        TestHost.givePhoneLocation(TestHost.DELHI_LAT, TestHost.DELHI_LON);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The showing android.app.AlertDialog whose title or message has this text. */
    static AlertDialog alert(String text) {
        // Searches every dialog shown so far rather than only the latest, because several can be
        // up at once. Title and message are joined with a bar so that either can match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && (shadowOf((AlertDialog) d).getTitle() + "|" + shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog " + text);
    }

    /** Taps the Grant button of the showing "Need Location Permissions" dialog (androidx). */
    static void grant() {
        // The permission dialog is an androidx AlertDialog, which the android.app check in alert
        // would skip. It is taken as the latest dialog instead, and its title is read from the
        // appcompat title view.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Need Location Permissions", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        d.getButton(BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the click, such as the permission request,
        // run before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    static void tap(AlertDialog d) {
        d.getButton(BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(shadows = TestHost.PlayServicesPresent.class)
    public void rationaleAndRefusalAskAgainSaySoOrOpenAppSettings() {
        // Permission is denied and the rationale flag is on, so the screen is expected to explain
        // first and then ask. In the results arrays, -1 is PERMISSION_DENIED.
        shadowOf(app).denyPermissions(PERMS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        MainActivity main = start();
        grant();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onRequestPermissionsResult(100, PERMS, new int[]{-1, -1});
        grant();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // With the rationale flag off after a denial, Android treats the refusal as final. The
        // second denial is therefore expected to end in a toast rather than another prompt.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], false);
        main.onRequestPermissionsResult(100, PERMS, new int[]{-1, -1});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());

        // Refused for good: the next start offers the app's settings page.
        MainActivity next = start();
        // On this start the Grant button must open the app's settings page instead of requesting
        // again.
        grant();
        Intent settings = shadowOf(next).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app).grantPermissions(PERMS);
        // With permission granted and results of 0 (PERMISSION_GRANTED), the first screen must go
        // on to wait for a fix, which shows locationDialog.
        main.onRequestPermissionsResult(100, PERMS, new int[]{0, 0});
        assertTrue("granted: a fix is asked for", main.locationDialog.isShowing());
    }

    @Test
    @Config(shadows = TestHost.PlayServicesPresent.class)
    public void locationOffOffersLocationSettings() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The location settings offer is expected only when both providers are off.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = start();
        tap(alert(main.getString(R.string.location_settings)));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = TestHost.PlayServicesPresent.class)
    public void noNetworkOffersWirelessSettingsAndToastsOnFetch() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = start();
        // The toast must already be showing after start, before the dialog is tapped.
        assertEquals("No Internet Access! ", ShadowToast.getTextOfLatestToast());
        tap(alert("Internet Connection Error !"));
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        ShadowToast.reset();
        // A fix that arrives while the network is still off must reach a fetch attempt, which
        // shows the no-internet message from resources.
        TestHost.moveTo(TestHost.DELHI_LAT, TestHost.DELHI_LON);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.dialog_no_inter_message), ShadowToast.getTextOfLatestToast());
        // The result is ignored. The call only gives background work up to 20 seconds to settle
        // before the test ends.
        TestHost.await(() -> MainActivityTest.prefs().contains("GetLongTermAccuWeather"));
    }

    @Test
    public void missingPlayServicesShowsTheLibraryDialog() {
        // Without TestHost's shadow, the availability check is not forced to SUCCESS. The test
        // expects the toast and a dialog that mentions Google Play services.
        start();
        assertEquals("Check google service. Your phone not support latest play store.", ShadowToast.getTextOfLatestToast());
        alert("Google Play services");
    }
}
