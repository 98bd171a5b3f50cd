/*
 * Deletes every call record of the day shown by a DayDetailFragment once the user confirms, then
 * shows a success or failure toast; only a successful delete also broadcasts the
 * UPDATE_UI_FOR_CALL tag.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

final class CallDayDeleteConfirm implements DialogInterface.OnClickListener {
    final DayDetailFragment fragment;

    CallDayDeleteConfirm(DayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedDate is already truncated to midnight by the fragment, so the range runs 24
        // hours from that midnight and is narrowed by the activity-wide typeFilter.
        long startOfDay = fragment.selectedDate.getTimeInMillis();
        long endOfDay = startOfDay + DateUtils.DAY_IN_MILLIS;
        boolean deleteResult = CallRecordUtil.deleteCallsInRange(fragment.getContext(), startOfDay, endOfDay, BaseDetailActivity.typeFilter);
        if (deleteResult) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_CALL");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
