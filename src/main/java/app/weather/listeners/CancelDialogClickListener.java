/*
 * Dialog button handler whose only action is cancelling the dialog that delivered the click,
 * whichever button was pressed.
 */
package app.weather.listeners;

import android.content.DialogInterface;

import com.rallaren.weather_v.activity.MainActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public CancelDialogClickListener(MainActivity activity) {
        // Activity reference not needed in this implementation
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs any cancel listener on the dialog before dismissing it.
        dialog.cancel();
    }
}
