package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.model2.TrafficSnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * The last traffic counters of every app uid, kept in the "DataSnapshot" preferences as
 * uid -> "tx_rx_package" (TrafficSnapshot.toString()). TrafficHelper books the traffic since them.
 */
public final class DataSnapshot {
    private static final String PREFS_NAME = "DataSnapshot";

    /**
     * Takes the baseline: the current counters of each app uid replace any stored ones.
     */
    public static void initSnapshot(Context context) {
        Map<Integer, TrafficSnapshot> snapshots = takeSnapshots(context);
        // Replacing the stored counters resets the point from which the next booking counts.
        saveSnapshots(context, snapshots);
        Log.i("CALL_TIMER", "DataSnapshot initSnapshot uids: " + snapshots.size());
    }

    /**
     * Reads the counters now, one snapshot per uid labelled with its (first) package name.
     */
    static Map<Integer, TrafficSnapshot> takeSnapshots(Context context) {
        Map<Integer, TrafficSnapshot> snapshots = new HashMap<Integer, TrafficSnapshot>();
        // Flags 0 lists every installed package, system ones included.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // Packages sharing a uid share its counters, so each uid is read once.
            if (!snapshots.containsKey(app.uid)) {
                TrafficSnapshot snapshot = new TrafficSnapshot(app.uid);
                snapshot.packageName = app.packageName;
                snapshots.put(app.uid, snapshot);
            }
        }
        return snapshots;
    }

    /**
     * The stored snapshots by uid; empty before the first initSnapshot.
     */
    static Map<Integer, TrafficSnapshot> readSnapshots(Context context) {
        Map<Integer, TrafficSnapshot> snapshots = new HashMap<Integer, TrafficSnapshot>();
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The limit of 3 keeps any "_" inside the package name in the last part:
            // "10_20_com.a_b" gives 10, 20 and "com.a_b".
            String[] parts = String.valueOf(entry.getValue()).split("_", 3);
            TrafficSnapshot snapshot = new TrafficSnapshot();
            // A value not in that form throws here, NumberFormatException or
            // ArrayIndexOutOfBoundsException.
            snapshot.txBytes = Long.parseLong(parts[0]);
            snapshot.rxBytes = Long.parseLong(parts[1]);
            snapshot.packageName = parts[2];
            // Keys are uids that saveSnapshots wrote as decimal text.
            snapshots.put(Integer.valueOf(entry.getKey()), snapshot);
        }
        return snapshots;
    }

    /**
     * Replaces the stored snapshots with the given ones.
     */
    static void saveSnapshots(Context context, Map<Integer, TrafficSnapshot> snapshots) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        // Clearing first drops the uids that are no longer given.
        editor.clear();
        for (Map.Entry<Integer, TrafficSnapshot> entry : snapshots.entrySet()) {
            editor.putString(String.valueOf(entry.getKey()), entry.getValue().toString());
        }
        // commit, not apply: the values are written before this returns, so the next readSnapshots
        // sees them.
        editor.commit();
    }
}
