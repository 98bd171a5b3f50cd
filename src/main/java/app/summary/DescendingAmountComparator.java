/*
 * Orders usage records by total bytes, largest first, for DataSummaryTask's app list.
 */
package app.summary;

import app.model.AppUsageRecord;

import java.util.Comparator;

final class DescendingAmountComparator implements Comparator<AppUsageRecord> {

    final DataSummaryTask owner;

    DescendingAmountComparator(DataSummaryTask task) {
        owner = task;
    }

    @Override
    public int compare(AppUsageRecord usage1, AppUsageRecord usage2) {
        // Comparing usage2 to usage1 reverses the natural order, so 300 sorts before 100.
        return Long.valueOf(usage2.getTotalBytes()).compareTo(usage1.getTotalBytes());
    }

}
