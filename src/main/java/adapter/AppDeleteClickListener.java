/*
 * Responds to a tap on an app row's delete button by opening a confirmation dialog. The dialog's
 * OK handler is an AppDeleteConfirmListener that holds this listener, so it can read the adapter's
 * range and filter fields.
 */
package adapter;

import android.view.View;

import app.model.AppUsageRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.DialogCommon;

/**
 * A click listener handling delete button click event
 * 
 */
final class AppDeleteClickListener implements View.OnClickListener {

	final AppUsageAdapter adapter;
	private final AppUsageRecord item;

	AppDeleteClickListener(final AppUsageAdapter adapter,
			final AppUsageRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// Nothing is deleted here. The dialog gets an empty string, the delete-title resource
		// string, and the confirm listener that performs the deletion.
		new DialogCommon(adapter.activity).createConfirmDialog(
				"",
				adapter.getContext().getResources()
						.getString(R.string.sum_delete_title),
				new AppDeleteConfirmListener(this, item)).show();
	}
}
