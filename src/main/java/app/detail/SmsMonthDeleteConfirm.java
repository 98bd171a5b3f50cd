/*
 * Deletes all SMS records in the period shown by an SmsMonthDetailFragment once the user confirms,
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

final class SmsMonthDeleteConfirm implements DialogInterface.OnClickListener {
    final SmsMonthDetailFragment fragment;

    SmsMonthDeleteConfirm(SmsMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long dateFrom = fragment.startDate.getTimeInMillis();
        // endDate is the inclusive last day at midnight, so one day is added to cover all of it: a
        // 15 February to 14 March period deletes up to 15 March 00:00.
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
