/*
 * Orders usage records by total bytes, largest first, for ChargeSummaryTask's app list.
 */
package app.summary;

import app.model.AppUsageRecord;

import java.util.Comparator;

final class DescendingChargeComparator implements Comparator<AppUsageRecord> {

	final ChargeSummaryTask owner;

	DescendingChargeComparator(ChargeSummaryTask task) {
		owner = task;
	}

	@Override
	public int compare(AppUsageRecord usage1, AppUsageRecord usage2) {
		// Arguments are swapped to get descending order, e.g. 500 before 20.
		return Long.valueOf(usage2.getTotalBytes()).compareTo(usage1.getTotalBytes());
	}

}
