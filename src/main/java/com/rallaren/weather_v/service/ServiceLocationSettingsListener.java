package com.rallaren.weather_v.service;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the system location source settings from the service's dialog. A service has no task of
 * its own, so the settings screen starts in a new one.
 */
public class ServiceLocationSettingsListener implements DialogInterface.OnClickListener {

    public final BackgroundServices service;

    public ServiceLocationSettingsListener(BackgroundServices service) {
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This action string is the value of Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.service.startActivity(intent);
    }
}
