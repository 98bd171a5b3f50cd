package com.ixrano.calltimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the detail fragment shown by the SMS detail screen, without the loading view, when the
 * processing service reports new or deleted records.
 */
final class SumSmsReceiver extends BroadcastReceiver {

    final SumSmsDetailActivity activity;

    SumSmsReceiver(SumSmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The fragment is set by the navigation spinner; load() itself skips ranges that ended
        // before today, since only those reaching today can get new records. The broadcast's type
        // UPDATE_UI_FOR_SMS also follows a delete of these records, which may be in an ended
        // range, so that one reloads whatever the range.
        if (activity.fragment != null && activity.fragment.isAdded()) {
            // A missing type extra gives null; equals on the constant then gives false, and load()
            // runs.
            if ("UPDATE_UI_FOR_SMS".equals(intent.getStringExtra("type"))) {
                activity.fragment.startLoad(false);
            } else {
                activity.fragment.load();
            }
        }
    }
}
