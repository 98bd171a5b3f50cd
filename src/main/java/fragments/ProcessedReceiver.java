package fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.summary.SummaryLoadTask;

/**
 * Reloads the summary when the processing service reports new data.
 */
final class ProcessedReceiver extends BroadcastReceiver {

    final BillingSummaryFragment fragment;

    ProcessedReceiver(BillingSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads whatever period is shown: new records reach only the current one, but a chosen
        // set of indicators or a delete changes an ended period too.
        fragment.loadTask = new SummaryLoadTask(fragment, false);
        fragment.loadTask.execute(fragment.startDate, fragment.endDate, fragment.monthOffset, fragment.billDay);
    }

}
