/*
 * Handles the confirm button of the delete dialog that MonthDetailFragment opens. It removes the
 * stored traffic records for the single day that fragment shows, filtered by
 * BaseDetailActivity.typeFilter. It then broadcasts UPDATE_UI_FOR_DATA and shows a success toast,
 * or shows a failure toast.
 */
package app.detail;

import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

final class MonthDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MonthDetailFragment fragment;

    MonthDeleteConfirmListener(MonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        long startDate = fragment.startDate.getTimeInMillis();
        // The span is one day long: it starts at the shown day's time in millis and ends
        // DAY_IN_MILLIS later. The which argument is not read.
        long endDate = fragment.startDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
        // Success depends on what deleteTrafficInRange returns; a true result sends
        // UPDATE_UI_FOR_DATA.
        boolean hasDeleted = TrafficHelper.deleteTrafficInRange(fragment.getContext(), startDate, endDate, BaseDetailActivity.typeFilter);
        if (hasDeleted) {
            CallTimerUtils.broadcastProcessed(fragment.getContext(), "UPDATE_UI_FOR_DATA");
            Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_success), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(fragment.getContext(), fragment.getContext().getResources().getString(R.string.sum_delete_fail), Toast.LENGTH_SHORT).show();
    }
}
