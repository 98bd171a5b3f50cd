/*
 * Confirm action of RangeDetailFragment's delete dialog. It removes stored traffic records over
 * the shown seven-day range, filtered by BaseDetailActivity.typeFilter. A false result shows only
 * the failure toast and sends no broadcast.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

final class RangeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final RangeDetailFragment fragment;

    RangeDeleteConfirmListener(RangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        long startDate = fragment.startDate.getTimeInMillis();
        // endDate is the range's last day, so one DAY_IN_MILLIS is added to reach past it. For a
        // range starting on day 1, the span ends on day 8 at day 7's time of day.
        long endDate = fragment.endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        // A true result from deleteTrafficInRange counts as success and sends UPDATE_UI_FOR_DATA.
        boolean hasDeleted = TrafficHelper.deleteTrafficInRange(fragment.getContext(), startDate, endDate, BaseDetailActivity.typeFilter);
        if (hasDeleted) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_DATA");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
    }
}
