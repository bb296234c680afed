/*
 * Click listener that forwards every click, with the clicked view, to the manage-location
 * activity's dialogPrecipitation method; it holds no state beyond that activity reference.
 */
package app.weather.listeners;

import android.view.View;

import com.rallaren.weather_v.activity.MainActivityForManageLocation;

public class ManageLocationPrecipitationClickListener
implements View.OnClickListener
{
  public final MainActivityForManageLocation manageLocation;

  public ManageLocationPrecipitationClickListener(MainActivityForManageLocation manageLocation)
  {
    this.manageLocation = manageLocation;
  }

  @Override
  public void onClick(View view)
  {
    this.manageLocation.dialogPrecipitation(view);
  }
}
