/*
 * A dialog button listener that dismisses the dialog it was clicked in, whichever button it was.
 */
package com.ixrano.calltimer.util;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
