/*
 * Responds to a tap on an SMS summary row's delete button by opening a confirmation dialog. The
 * dialog's OK handler is an SmsSummaryDeleteConfirmListener built from this listener and the row's
 * record.
 */
package adapter;

import android.view.View;

import app.model.ThreadRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.DialogCommon;

/**
 * A click listener handling delete button click event
 * 
 */
final class SmsDeleteClickListener implements View.OnClickListener {

	final SmsLogAdapter adapter;
	private final ThreadRecord item;

	SmsDeleteClickListener(final SmsLogAdapter adapter,
			final ThreadRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// Nothing is deleted here. The dialog gets an empty string, the delete-title string, and
		// the confirm handler that performs the deletion.
		new DialogCommon(adapter.activity).createConfirmDialog(
				"",
				adapter.getContext().getResources()
						.getString(R.string.sum_delete_title),
				new SmsSummaryDeleteConfirmListener(this, item)).show();
	}
}
