/*
 * Asks for confirmation when a call row's delete button is pressed, and hands the row's record to
 * CallListDeleteConfirmListener.
 */
package adapter;

import android.view.View;

import app.model.ContactRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.DialogCommon;

/**
 * A click listener handling delete button click event of a call row
 * 
 */
final class CallListDeleteClickListener implements View.OnClickListener {

	/**
	 * Package-private so the confirm listener can take its context from it.
	 */
	final CallListAdapter adapter;
	private final ContactRecord item;

	CallListDeleteClickListener(final CallListAdapter adapter,
			final ContactRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		new DialogCommon(adapter.activity).createConfirmDialog(
				"",
				adapter.getContext().getResources()
						.getString(R.string.sum_delete_title),
				new CallListDeleteConfirmListener(this, item)).show();
	}
}
