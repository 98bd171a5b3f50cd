/*
 * Button handler for InitDataTask's warning dialog; it opens the system settings screen.
 */
package app.summary;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsClickListener implements DialogInterface.OnClickListener {
  final InitDataTask task;

  SettingsClickListener(InitDataTask initDataTask) {
    this.task = initDataTask;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    final Intent intent = new Intent(Settings.ACTION_SETTINGS);
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
    // context, not from an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.task.activity.getApplicationContext().startActivity(intent);
  }
}
