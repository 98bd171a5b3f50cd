package fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.summary.SummaryLoadTask;

import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.Calendar;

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
        // Reloads only when the shown period has not ended, since only that one can change;
        // loadData must have run first, or endDate is null.
        if (!fragment.endDate.before(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
            fragment.loadTask = new SummaryLoadTask(fragment, false);
            fragment.loadTask.execute(fragment.startDate, fragment.endDate, fragment.monthOffset, fragment.billDay);
        }
    }

}
