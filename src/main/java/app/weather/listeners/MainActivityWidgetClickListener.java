/*
 * Opens the widgets screen from the main drawer: a click starts a MainWidgetsLaunchThread, which
 * waits drawerDelay before launching, while the drawer closes at once.
 */
package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

public class MainActivityWidgetClickListener
implements View.OnClickListener
{
  public final MainActivity activity;

  public MainActivityWidgetClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    new MainWidgetsLaunchThread(this).start();
    this.activity.drawerLayout.closeDrawer(GravityCompat.START);
  }
}
