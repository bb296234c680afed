package app.weather.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.rallaren.weather_v.activity.MainActivity;

/**
 * Opens the background picker on a background thread and closes the drawer at once.
 */
public class MainChangeBackgroundClickListener
implements View.OnClickListener
{
  /**
   * drawerLayout must be non-null at click time, or closeDrawer throws after the thread has
   * started.
   */
  public final MainActivity activity;

  public MainChangeBackgroundClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The thread is started before the drawer call, so any delay inside it does not hold up the
    // drawer.
    new BackgroundFinishThread(this).start();
    this.activity.drawerLayout.closeDrawer(GravityCompat.START);
  }
}
