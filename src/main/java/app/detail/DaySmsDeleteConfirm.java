/*
 * On confirmation, deletes the SMS records of the day held by a DetailFragment, filtered by the
 * shared typeFilter, and shows a success or failure toast; only a success also broadcasts the
 * UPDATE_UI_FOR_SMS tag.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

final class DaySmsDeleteConfirm implements DialogInterface.OnClickListener {
    final DetailFragment fragment;

    DaySmsDeleteConfirm(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long startOfDay = fragment.date.getTimeInMillis();
        // The range spans 24 hours from the fragment's date value, which is taken as the start of
        // the day.
        long endOfDay = startOfDay + DateUtils.DAY_IN_MILLIS;
        boolean deleteResult = CallRecordUtil.deleteSmsInRange(fragment.getContext(), startOfDay, endOfDay, BaseDetailActivity.typeFilter);
        if (deleteResult) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_SMS");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
