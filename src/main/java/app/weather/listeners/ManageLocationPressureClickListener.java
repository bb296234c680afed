/*
 * Forwards each click, together with the clicked view, to dialogPressure on the manage-location
 * activity it was built with; the listener keeps no other state.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationPressureClickListener
implements View.OnClickListener
{
  public final MainActivityForManageLocation manageLocation;

  public ManageLocationPressureClickListener(MainActivityForManageLocation manageLocation)
  {
    this.manageLocation = manageLocation;
  }

  @Override
  public void onClick(View view)
  {
    this.manageLocation.dialogPressure(view);
  }
}
