/*
 * Confirm action for a delete dialog of CallMonthDetailFragment. It removes call records, not
 * traffic, between that fragment's startDate and one day past its endDate, filtered by
 * BaseDetailActivity.typeFilter. It then broadcasts UPDATE_UI_FOR_CALL and shows a success toast,
 * or a failure toast when deleteCallsInRange returns false.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

final class WeekDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CallMonthDetailFragment fragment;

    WeekDeleteConfirmListener(CallMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        long startDate = fragment.startDate.getTimeInMillis();
        // The extra DAY_IN_MILLIS carries the span past endDate's instant, so the last day is
        // included.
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
