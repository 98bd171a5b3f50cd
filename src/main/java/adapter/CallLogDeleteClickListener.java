/*
 * Responds to a tap on a message row's delete button by opening a confirmation dialog. The
 * dialog's OK handler, a CallLogDeleteConfirmListener, holds this listener so it can reach the
 * adapter's context.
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
final class CallLogDeleteClickListener implements View.OnClickListener {

	final CallLogAdapter adapter;
	private final ThreadRecord item;

	CallLogDeleteClickListener(final CallLogAdapter adapter,
			final ThreadRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// Nothing is deleted here. The dialog gets an empty string, the delete-title string, and
		// the confirm listener that performs the deletion.
		new DialogCommon(adapter.activity).createConfirmDialog(
				"",
				adapter.getContext().getResources()
						.getString(R.string.sum_delete_title),
				new CallLogDeleteConfirmListener(this, item)).show();
	}
}
