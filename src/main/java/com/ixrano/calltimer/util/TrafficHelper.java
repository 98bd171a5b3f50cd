package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.TrafficStats;
import android.util.Log;

import app.database.DatabaseHelper;
import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.DataTableSchema;
import app.model2.TrafficSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads per-app traffic counters, books them in the Data table under a network bucket
 * (AppUsageRecord.TYPE_*), and sums, lists and deletes the booked rows.
 */
public final class TrafficHelper {

    /**
     * Bytes sent (TX) or received (RX) by a uid since boot, as TrafficStats reports them.
     */
    public static long getUidTraffic(int uid, TrafficDirection direction) {
        // Any other direction, null included, falls through to the received counter.
        if (direction == TrafficDirection.TX) {
            return TrafficStats.getUidTxBytes(uid);
        }
        return TrafficStats.getUidRxBytes(uid);
    }

    /**
     * Books each app's bytes since the last DataSnapshot as one Data row of the given network
     * type, then moves the snapshot on to the counters just read.
     */
    public static synchronized void calculateTraffic(Context context, int networkType) {
        // The pass books current minus previous, so previous has to be the last saved state.
        // synchronized keeps two passes from subtracting from the same snapshot and booking the
        // same bytes twice.
        Map<Integer, TrafficSnapshot> previous = DataSnapshot.readSnapshots(context);
        Map<Integer, TrafficSnapshot> current = DataSnapshot.takeSnapshots(context);
        // One time for every row of this pass, so they all share one date.
        long now = System.currentTimeMillis();
        TableDao<AppUsageRecord> tableDao = null;
        try {
            tableDao = new TableDao<AppUsageRecord>(context, new DataTableSchema(),
                    AppUsageRecord.class);
            for (Map.Entry<Integer, TrafficSnapshot> entry : current.entrySet()) {
                // An app missing from the previous snapshot passes null to subtract.
                TrafficSnapshot used = entry.getValue().subtract(previous.get(entry.getKey()));
                // Apps with no new bytes get no row, so an idle pass inserts nothing.
                if (used.getTotalBytes() > 0) {
                    AppUsageRecord record = new AppUsageRecord();
                    // The package goes into the "package" column (packageName, position 1).
                    record.setPackageName(entry.getValue().packageName);
                    record.setStartTime(now);
                    record.setRxBytes(used.rxBytes);
                    record.setTxBytes(used.txBytes);
                    record.setType(networkType);
                    tableDao.insert(record);
                }
            }
        } catch (Exception e) {
            // A failed insert ends the loop; rows already inserted stay in the table.
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            if (tableDao != null) {
                tableDao.close();
            }
        }
        // Runs after the try, failure or not, so the next pass counts only from these counters.
        DataSnapshot.saveSnapshots(context, current);
        Log.i("CALL_TIMER", "TrafficHelper calculateTraffic type: " + networkType);
    }

    /**
     * Total bytes (rx + tx) booked in [from, to) under the given types.
     */
    public static long sumTraffic(Context context, long from, long to, int[] types) {
        // Stays 0 when the query fails.
        long total = 0;
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = new DatabaseHelper(context);
            List<String> args = new ArrayList<String>();
            // Range and type values are bound as args and never put into the SQL text.
            String where = rangeWhere(from, to, types, args);
            cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT SUM(total_rx_data + total_tx_data) FROM Data WHERE " + where,
                    args.toArray(new String[args.size()]));
            // SUM over no rows returns one row holding NULL, hence the isNull test.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                total = cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return total;
    }

    /**
     * One record per package with its rx and tx bytes in [from, to) under the given types, and
     * the app's label and icon; the label is null when the app is no longer installed.
     */
    public static List<AppUsageRecord> getTrafficPerApp(Context context, long from, long to,
            int[] types) {
        // Empty when the query fails; records read before a failure are kept.
        List<AppUsageRecord> result = new ArrayList<AppUsageRecord>();
        DatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = new DatabaseHelper(context);
            List<String> args = new ArrayList<String>();
            String where = rangeWhere(from, to, types, args);
            cursor = helper.getReadableDatabase().rawQuery(
                    "SELECT package, SUM(total_rx_data), SUM(total_tx_data) FROM Data WHERE "
                            + where + " GROUP BY package",
                    args.toArray(new String[args.size()]));
            PackageManager packageManager = context.getPackageManager();
            // One cursor row per package, as GROUP BY returns them; no order is asked for.
            while (cursor.moveToNext()) {
                AppUsageRecord record = new AppUsageRecord();
                String packageName = cursor.getString(0);
                record.setPackageName(packageName);
                record.setRxBytes(cursor.getLong(1));
                record.setTxBytes(cursor.getLong(2));
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed; the record is still added, with no label or icon.
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    record.setLabel(String.valueOf(packageManager.getApplicationLabel(info)));
                    record.setIcon(packageManager.getApplicationIcon(info));
                } catch (Exception e) {
                    // Uninstalled: no label, the list shows the package name instead.
                    Log.d("CALL_TIMER", "TrafficHelper app gone: " + packageName);
                }
                result.add(record);
            }
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }

    /**
     * Deletes the rows in [from, to) of the given types; true when any was deleted.
     */
    public static boolean deleteTrafficInRange(Context context, long from, long to, int[] types) {
        List<String> args = new ArrayList<String>();
        String where = rangeWhere(from, to, types, args);
        return delete(context, where, args);
    }

    /**
     * Deletes one package's rows in [from, to) of the given types; true when any was deleted.
     */
    public static boolean deleteTrafficInRangeForPackage(Context context, long from, long to,
            int[] types, String packageName) {
        List<String> args = new ArrayList<String>();
        // The package value binds after the range and type values, in the order of the ?s.
        String where = rangeWhere(from, to, types, args) + " AND package = ?";
        args.add(packageName);
        return delete(context, where, args);
    }

    /**
     * Deletes the rows dated before time (not included); true when any was deleted.
     */
    public static boolean deleteTrafficBefore(Context context, long time) {
        // No type filter, so rows of every network type go.
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(time));
        return delete(context, "date < ?", args);
    }

    /**
     * "date >= ? AND date < ? AND type IN (?, ...)", its values appended to args.
     */
    private static String rangeWhere(long from, long to, int[] types, List<String> args) {
        // from and to are bound first, then the types, matching the order of the ?s below.
        args.add(String.valueOf(from));
        args.add(String.valueOf(to));
        // Half-open range: a row dated exactly at to belongs to the next range.
        StringBuilder where = new StringBuilder("date >= ? AND date < ? AND type IN (");
        // With no types the clause reads "type IN ()", which SQLite takes as matching no row.
        for (int i = 0; i < types.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(String.valueOf(types[i]));
        }
        return where.append(")").toString();
    }

    private static boolean delete(Context context, String where, List<String> args) {
        boolean result = false;
        DatabaseHelper helper = null;
        try {
            helper = new DatabaseHelper(context);
            // delete returns the number of rows removed; zero or a failure gives false.
            result = helper.getWritableDatabase().delete(new DataTableSchema().getTableName(), where,
                    args.toArray(new String[args.size()])) > 0;
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return result;
    }
}
