/*
 * Deletes all SMS records in the week shown by an SmsWeekDetailFragment once the user confirms,
 * then shows a success or failure toast; only a success broadcasts UPDATE_UI_FOR_SMS.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

final class SmsWeekDeleteConfirm implements DialogInterface.OnClickListener {
    final SmsWeekDetailFragment fragment;

    SmsWeekDeleteConfirm(SmsWeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long dateFrom = fragment.startDate.getTimeInMillis();
        // endDate is the inclusive last day of the week, so one day is added to cover all of it:
        // for a range ending on the 14th, deletion runs up to the 15th at the same time of day as
        // endDate.
        long dateTo = fragment.endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        boolean deleteResult = CallRecordUtil.deleteSmsInRange(fragment.getContext(), dateFrom, dateTo, BaseDetailActivity.typeFilter);
        if (deleteResult) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_SMS");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
