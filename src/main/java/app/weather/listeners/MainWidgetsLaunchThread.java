/*
 * Worker thread started by MainActivityWidgetClickListener that waits for the activity's
 * drawerDelay and then starts WeatherWidgetsActivity from that activity.
 */
package app.weather.listeners;

import android.content.Intent;

import com.rallaren.weather_v.activity.WeatherWidgetsActivity;

public class MainWidgetsLaunchThread extends Thread
{
  public final MainActivityWidgetClickListener clickListener;

  public MainWidgetsLaunchThread(MainActivityWidgetClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void run()
  {
    try
    {
      // The sleep length in milliseconds is taken from the activity's drawerDelay.
      sleep(this.clickListener.activity.drawerDelay);

      Intent intent = new Intent(this.clickListener.activity, WeatherWidgetsActivity.class);
      this.clickListener.activity.startActivity(intent);

      return;
    }
    catch (Exception exception)
    {
      // Any failure, including an interrupted sleep, only prints its message to standard output,
      // and the widgets screen is not opened.
      System.out.print(exception.getMessage());
    }
  }
}
