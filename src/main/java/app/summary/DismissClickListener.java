/*
 * Button handler for InitDataTask's warning dialog; it only closes the dialog.
 */
package app.summary;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final InitDataTask task;

  DismissClickListener(InitDataTask initDataTask) {
    this.task = initDataTask;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

  }
}
