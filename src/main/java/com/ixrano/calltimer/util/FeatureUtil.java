package com.ixrano.calltimer.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Root detection, and the root set-up that lets RadioLogMonitor read the radio log.
 */
public final class FeatureUtil {
    public static final String TAG = FeatureUtil.class.getSimpleName();

    /**
     * Places where an su binary is usually installed.
     */
    private static final String[] SU_PATHS = new String[]{"/system/bin/su", "/system/xbin/su",
            "/sbin/su", "/system/su", "/system/sd/xbin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    /**
     * True when an su binary is present in one of the usual paths.
     */
    public static boolean isRootAvailable() {
        // Stops at the first path found.
        for (String path : SU_PATHS) {
            // Only the file's presence is checked, not whether it runs.
            if (new File(path).exists()) {
                Log.d("CALL_TIMER", TAG + " su found: " + path);
                return true;
            }
        }
        return false;
    }

    /**
     * With root: opens a root shell, grants READ_LOGS, clears and starts the radio log, each on
     * its own thread. Without root it does nothing.
     */
    public static void init(Context context) {
        if (isRootAvailable()) {
            Log.i("CALL_TIMER", TAG + " init with root");
            // The four threads start together and run in no set order; this method returns without
            // waiting for them.
            new Thread(new RootShellClearRunner()).start();
            new Thread(new ReadLogsPermissionGranter(context)).start();
            new Thread(new RadioLogClearRunner()).start();
            new Thread(new RadioLogStartRunner()).start();
        } else {
            Log.i("CALL_TIMER", TAG + " init: root not available");
        }
    }
}
