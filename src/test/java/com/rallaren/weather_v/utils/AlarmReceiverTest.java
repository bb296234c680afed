/*
 * A Robolectric test of the repeating alarm. It starts the main screen, then adds two image
 * widgets, whose update also sets the alarm. Exactly one alarm, repeating every half hour, must be
 * left scheduled. Firing that alarm must start the background service.
 */
package com.rallaren.weather_v.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;

import com.rallaren.weather_v.R;
import com.rallaren.weather_v.TestHost;
import com.rallaren.weather_v.activity.MainActivity;
import com.rallaren.weather_v.service.BackgroundServices;
import com.rallaren.weather_v.widgets.ImageShortWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.PlayServicesPresent.class)
public class AlarmReceiverTest {

    /** Job 14: the main screen and a widget update each set the alarm, one alarm stays, and it starts the service. */
    @Test
    public void setOnceAndItsReceiverStartsTheService() throws Exception {
        TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two widgets of one provider are created; their update sets the same alarm again after
        // the main screen has set it.
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(ImageShortWidget.class, R.layout.image_short_widget, 2);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // One alarm after two setters means each set replaces the earlier one instead of adding a
        // second.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());

        // The activity and widget updates have already started the service; clearing them ensures
        // the check below sees only the service the alarm starts.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        // The receiver's work may be posted to the main looper, so the looper is run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BackgroundServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
