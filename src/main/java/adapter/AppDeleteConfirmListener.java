/*
 * Deletes one app's recorded traffic after the user confirms the dialog, then reports the outcome
 * with a short toast. The context, time range and filter ids come from the adapter held by the
 * originating AppDeleteClickListener, and the package comes from the row's record.
 */
package adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.AppUsageRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

/**
 * A click listener handling when user press OK after delete button click event
 * 
 */
final class AppDeleteConfirmListener implements DialogInterface.OnClickListener {

	final AppDeleteClickListener deleteClickListener;
	private final AppUsageRecord item;

	AppDeleteConfirmListener(
			final AppDeleteClickListener deleteClickListener,
			final AppUsageRecord item) {
		this.deleteClickListener = deleteClickListener;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The deletion is limited to the adapter's start-to-end range and filter ids for this
		// package. The which argument is ignored, so the deletion runs for any button this
		// listener is attached to.
		boolean rs = TrafficHelper.deleteTrafficInRangeForPackage(
				deleteClickListener.adapter.getContext(), deleteClickListener.adapter.start, deleteClickListener.adapter.end,
				deleteClickListener.adapter.filterIds, item.getPackageName());
		if (rs) {
			// On success a broadcast tagged UPDATE_UI_FOR_DATA is sent. The adapter's own list is
			// not edited here, so the row stays until the list is rebuilt.
			CallTimerUtils.broadcastProcessed(deleteClickListener.adapter.getContext(), "UPDATE_UI_FOR_DATA");
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_success),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
