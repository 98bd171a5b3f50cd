/*
 * Deletes the messages of all addresses in the confirmed ThreadRecord row with one call to
 * CallRecordUtil.deleteSmsByAddresses, then shows a short success or failure toast. On success it
 * broadcasts UPDATE_UI_FOR_SMS, which SumSmsReceiver answers by reloading its detail fragment even
 * when the date range has ended.
 */
package adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.ThreadRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

/**
 * A click listener handling when user press OK after delete button click event of a contact row:
 * deletes the messages of every address merged into that row
 * 
 */
final class SmsSummaryDeleteConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Kept only to reach the context through its adapter field.
	 */
	final SmsDeleteClickListener deleteClickListener;
	private final ThreadRecord item;

	SmsSummaryDeleteConfirmListener(
			final SmsDeleteClickListener deleteClickListener,
			final ThreadRecord item) {
		this.deleteClickListener = deleteClickListener;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		boolean rs = CallRecordUtil.deleteSmsByAddresses(deleteClickListener.adapter.getContext(), item.getAddresses());
		if (rs) {
			CallTimerUtils.broadcastProcessed(deleteClickListener.adapter.getContext(), "UPDATE_UI_FOR_SMS");
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_success),
					Toast.LENGTH_SHORT).show();
		} else {
			// Nothing is broadcast on failure, so no screen reloads.
			Toast.makeText(
					deleteClickListener.adapter.getContext(),
					deleteClickListener.adapter.getContext().getResources()
							.getString(R.string.sum_delete_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
