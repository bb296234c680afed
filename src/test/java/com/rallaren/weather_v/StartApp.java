package com.rallaren.weather_v;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallaren.weather_v.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app under Robolectric as a phone would (README: Start). Not part of the test run.
 * Settings: -Dlat, -Dlon (the device's position), -Dweather.data (the stand-in server's data file).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = TestHost.PlayServicesPresent.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Weather service stand-in at " + TestHost.startServer());
        // Without -Dlat and -Dlon the position falls back to TestHost.DELHI_LAT and
        // TestHost.DELHI_LON; a value that is not a number makes parseDouble throw
        // NumberFormatException.
        double lat = Double.parseDouble(System.getProperty("lat", String.valueOf(TestHost.DELHI_LAT)));
        double lon = Double.parseDouble(System.getProperty("lon", String.valueOf(TestHost.DELHI_LON)));
        TestHost.givePhoneLocation(lat, lon);

        // The launcher activity, as the manifest names it; the splash starts the main screen after its delay.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is read from the manifest's launch intent, so this start follows whatever the
        // manifest names as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the main looper by three seconds so the splash's delayed start can run; if the
        // splash waits longer, no activity has been started yet and next is null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestHost.moveTo(lat, lon);
        RecyclerView hourly = main.findViewById(R.id.mytodayrecyclerview);
        RecyclerView daily = main.findViewById(R.id.mylaterrecyclerview);
        // A timeout is only reported: the run goes on, and the views print whatever they hold by
        // then.
        if (!TestHost.await(() -> hourly.getAdapter() != null && daily.getAdapter() != null)) {
            System.out.println("The main screen did not fill within 20 s.");
        }

        int[] shown = {R.id.cityCountrytxt, R.id.txtTodayDate, R.id.txtTodayTime, R.id.txtTemperature, R.id.txtTodayUnit,
                R.id.txtTodayDes, R.id.txtmax_min, R.id.txtRealfeel, R.id.txtTodayWind, R.id.txtTodayPressure,
                R.id.txtPrecipitation, R.id.txtTodayHumidity, R.id.txtTodaySunrise, R.id.txtTodaySunset};
        for (int id : shown) {
            // The cast assumes each id is a TextView; any other view type throws
            // ClassCastException.
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
        }
        // A list whose adapter never came counts as 0 rows, not an error.
        System.out.println("hourly rows: " + (hourly.getAdapter() == null ? 0 : hourly.getAdapter().getItemCount()));
        System.out.println("daily rows: " + (daily.getAdapter() == null ? 0 : daily.getAdapter().getItemCount()));

        View decor = main.getWindow().getDecorView();
        // 1080 by 1920 pixels matches the configured w360dp-h640dp at xxhdpi, where one dp is 3
        // pixels: 360 × 3 = 1080 and 640 × 3 = 1920.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist there,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
