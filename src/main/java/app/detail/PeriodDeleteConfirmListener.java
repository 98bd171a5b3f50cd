/*
 * Confirm action of PeriodDetailFragment's delete dialog. It removes stored traffic records from
 * the fragment's startDate through the whole endDate day, filtered by
 * BaseDetailActivity.typeFilter, and shows a success or failure toast.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

final class PeriodDeleteConfirmListener implements DialogInterface.OnClickListener {
    final PeriodDetailFragment fragment;

    PeriodDeleteConfirmListener(PeriodDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        long startDate = fragment.startDate.getTimeInMillis();
        // Adding DAY_IN_MILLIS puts the end one day past endDate's instant, so records on the last
        // shown day fall inside the span. For example, for 15 Feb to 14 Mar the end passed is 15
        // Mar.
        long endDate = fragment.endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        // Success is the boolean deleteTrafficInRange returns; only a true result refreshes the UI
        // through UPDATE_UI_FOR_DATA.
        boolean hasDeleted = TrafficHelper.deleteTrafficInRange(fragment.getContext(), startDate, endDate, BaseDetailActivity.typeFilter);
        if (hasDeleted) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_DATA");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
    }
}
