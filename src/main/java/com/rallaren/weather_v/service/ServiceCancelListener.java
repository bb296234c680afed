/*
 * Dialog button handler whose click only cancels the dialog; it keeps no state.
 */
package com.rallaren.weather_v.service;

import android.content.DialogInterface;

public class ServiceCancelListener implements DialogInterface.OnClickListener {
    public ServiceCancelListener(BackgroundServices backgroundServices) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
