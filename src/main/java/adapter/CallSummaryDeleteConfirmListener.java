/*
 * Deletes every call of all the numbers merged into the confirmed summary row with one call to
 * CallRecordUtil.deleteCallsByNumbers, then shows a short success or failure toast. On success it
 * broadcasts UPDATE_UI_FOR_CALL, the same type a single-call delete sends, so SumCallReceiver
 * reloads its detail fragment whatever the date range.
 */
package adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.ContactRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

/**
 * A click listener handling when user press OK after delete button click event of a contact row:
 * deletes the calls of every number merged into that row
 * 
 */
final class CallSummaryDeleteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Kept only to reach the adapter's context.
	 */
	final CallSummaryDeleteClickListener deleteClickListener;
	private final ContactRecord item;

	CallSummaryDeleteConfirmListener(
			final CallSummaryDeleteClickListener deleteClickListener,
			final ContactRecord item) {
		this.deleteClickListener = deleteClickListener;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		boolean rs = CallRecordUtil.deleteCallsByNumbers(deleteClickListener.adapter.getContext(), item.getNumbers());
		if (rs) {
			CallTimerUtils.broadcastProcessed(deleteClickListener.adapter.getContext(), "UPDATE_UI_FOR_CALL");
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_success),
					Toast.LENGTH_SHORT).show();
		} else {
			// Nothing is broadcast on failure, so the totals on screen stay as they were.
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
