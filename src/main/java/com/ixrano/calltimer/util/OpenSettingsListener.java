/*
 * A dialog button listener that opens the device's system settings screen from the held activity,
 * with FLAG_ACTIVITY_NEW_TASK. DialogHelper passes it to the warning dialog.
 */
package com.ixrano.calltimer.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings screen.
 */
final class OpenSettingsListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
