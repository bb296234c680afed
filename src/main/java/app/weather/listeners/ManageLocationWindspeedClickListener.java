/*
 * Passes every click and its view straight to dialogWindspeed on the manage-location activity
 * given at construction, keeping no state of its own.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationWindspeedClickListener
implements View.OnClickListener
{
  public final MainActivityForManageLocation manageLocation;

  public ManageLocationWindspeedClickListener(MainActivityForManageLocation manageLocation)
  {
    this.manageLocation = manageLocation;
  }

  @Override
  public void onClick(View view)
  {
    this.manageLocation.dialogWindspeed(view);
  }
}
