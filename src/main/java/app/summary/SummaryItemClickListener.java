/*
 * Opens a detail screen when a summary row is tapped. It reads the row's type from the adapter and
 * starts the matching activity from the owning task's activity.
 */
package app.summary;

import adapter.SummaryItemAdapter;
import adapter.SummaryItemClickCallback;

import android.content.Intent;

import com.ixrano.calltimer.SumCallDetailActivity;
import com.ixrano.calltimer.SumDataDetailActivity;
import com.ixrano.calltimer.SumSmsDetailActivity;

final class SummaryItemClickListener implements SummaryItemClickCallback {

	final SummaryLoadTask owner;
	private final SummaryItemAdapter adapter;

	SummaryItemClickListener(SummaryLoadTask task, SummaryItemAdapter adapter) {
		owner = task;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(int index) {
		int type = adapter.getItem(index).getType();
		// types 5, 6 and 7 open the data detail, 3, 4, 10 and 11 the call detail, all others the SMS detail
		if (type == 5 || type == 7 || type == 6) {
			// Each of the three branches passes the same extras: the type, plus addMonth and
			// billDate, which SummaryLoadTask set in doInBackground before this listener was
			// installed.
			Intent intent = new Intent(owner.activity, SumDataDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("addMonth", owner.addMonth);
			intent.putExtra("billDate", owner.billDate);
			owner.activity.startActivity(intent);
		} else if (type == 4 || type == 11 || type == 3 || type == 10) {
			Intent intent = new Intent(owner.activity, SumCallDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("addMonth", owner.addMonth);
			intent.putExtra("billDate", owner.billDate);
			owner.activity.startActivity(intent);
		} else {
			Intent intent = new Intent(owner.activity, SumSmsDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("addMonth", owner.addMonth);
			intent.putExtra("billDate", owner.billDate);
			owner.activity.startActivity(intent);
		}
	}

}
