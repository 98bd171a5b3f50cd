package com.ixrano.calltimer.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's alert dialogs on an activity; each method returns the dialog for the caller
 * to show.
 */
public final class DialogCommon {
    /**
     * Dialogs take this activity's context and theme; the activity must still be running when they
     * are shown.
     */
    private final Activity activity;

    public DialogCommon(Activity activity) {
        this.activity = activity;
    }

    /**
     * A dialog with a formatted message and two buttons, each with its own listener.
     */
    public final AlertDialog createRichDialog(String title, CharSequence message, String positiveText,
            String negativeText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        // A button with a null listener just closes the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    /**
     * OK runs okListener; Cancel only closes the dialog. An empty title shows no title bar.
     */
    public final AlertDialog createConfirmDialog(String title, String message,
            DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * A message with a single OK button that closes it.
     */
    public final AlertDialog createOkDialog(String message) {
        // No title is set, so the dialog shows the message alone.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
