/*
 * Orders usage records by total bytes, largest first, for CallSummaryTask's list.
 */
package app.summary;

import app.model.AppUsageRecord;

import java.util.Comparator;

final class DescendingCostComparator implements Comparator<AppUsageRecord> {

	final CallSummaryTask owner;

	DescendingCostComparator(CallSummaryTask task) {
		owner = task;
	}

	@Override
	public int compare(AppUsageRecord usage1, AppUsageRecord usage2) {
		// Swapped arguments give descending order: 90 before 10.
		return Long.valueOf(usage2.getTotalBytes()).compareTo(usage1.getTotalBytes());
	}

}
