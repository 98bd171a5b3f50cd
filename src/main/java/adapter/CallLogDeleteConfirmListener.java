/*
 * Deletes one message record after the user confirms the dialog and reports the result with a
 * short toast. The context comes from the adapter held by the originating
 * CallLogDeleteClickListener.
 */
package adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.ThreadRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

/**
 * A click listener handling when user press OK after delete button click event
 * 
 */
final class CallLogDeleteConfirmListener implements DialogInterface.OnClickListener {

	final CallLogDeleteClickListener deleteClickListener;
	private final ThreadRecord item;

	CallLogDeleteConfirmListener(
			final CallLogDeleteClickListener deleteClickListener,
			final ThreadRecord item) {
		this.deleteClickListener = deleteClickListener;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The whole record is passed to the deletion, which returns whether it succeeded. The
		// which argument is ignored.
		boolean rs = CallRecordUtil.deleteSmsById(deleteClickListener.adapter.getContext(), item);
		if (rs) {
			// Only a successful deletion sends the UPDATE_UI_FOR_SMS broadcast. The adapter's list
			// is not edited here, so the row remains until the list is rebuilt.
			CallTimerUtils.broadcastProcessed(deleteClickListener.adapter.getContext(), "UPDATE_UI_FOR_SMS");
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
