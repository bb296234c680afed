/*
 * Ticks roughly once a second, posting a ClockRunnable onto the manage-location activity's UI
 * thread until this thread is interrupted.
 */
package app.weather.listeners;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ClockUpdateThread extends Thread
{
  public final MainActivityForManageLocation manageLocation;

  public ClockUpdateThread(MainActivityForManageLocation manageLocation)
  {
    this.manageLocation = manageLocation;
  }

  @Override
  public void run()
  {
    try
    {
      while (true) {
        if (!(isInterrupted())) {
          // An interrupt during this sleep throws, and the catch below ends the loop.
          sleep(1000);
          this.manageLocation.runOnUiThread(new ClockRunnable(this));
        }
        else {
          return;
        }
      }
    }
    catch (InterruptedException interruptedException)
    {
      // interrupted: stop updating
    }
  }
}
