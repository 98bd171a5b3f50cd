/*
 * Confirm action of WeekDetailFragment's delete dialog. It removes call records for the shown
 * week, filtered by BaseDetailActivity.typeFilter, broadcasts UPDATE_UI_FOR_CALL only on success,
 * and shows a toast either way.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

final class WeekDeleteDialogListener implements DialogInterface.OnClickListener {
    final WeekDetailFragment fragment;

    WeekDeleteDialogListener(WeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        long startDate = fragment.startDate.getTimeInMillis();
        // Ending one DAY_IN_MILLIS after endDate covers the week's seventh day. For example, a
        // start on day 1 and an end on day 7 give a span ending on day 8 at endDate's time of day.
        long endDate = fragment.endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        boolean hasDeleted = CallRecordUtil.deleteCallsInRange(fragment.getContext(), startDate, endDate, BaseDetailActivity.typeFilter);
        if (hasDeleted) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_CALL");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
    }
}
