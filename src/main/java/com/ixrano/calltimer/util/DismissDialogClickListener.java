/*
 * Click handler that closes the dialog it was built with; the clicked view is not used.
 */
package com.ixrano.calltimer.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener {
    private final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
