/*
 * Checks whether this package holds READ_LOGS. If it does not and the device runs Jelly Bean (API
 * 16) or later, it runs "pm grant" for it through su and waits for the exit code. Each branch is
 * logged, and below API 16 nothing is attempted. Any started process is destroyed in finally.
 */
package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

final class ReadLogsPermissionGranter implements Runnable {
    private final Context context;

    ReadLogsPermissionGranter(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Process process = null;

        try {
            String packageName = this.context.getPackageName();
            // The third slot is filled only on the grant branch, just before exec.
            String[] command = new String[]{"su", "-c", null};
            Log.d("CALL_TIMER", this.getClass().getSimpleName() + " onResume() getPackageName " + packageName + "android.os.Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
            // Any result other than PERMISSION_GRANTED means the permission is missing.
            if(this.context.getPackageManager().checkPermission("android.permission.READ_LOGS", packageName) != PackageManager.PERMISSION_GRANTED) {
                Log.d("CALL_TIMER", this.getClass().getSimpleName() + " onResume() Don\'t have the READ_LOGS permission! ");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Log.d("CALL_TIMER", this.getClass().getSimpleName() + " onResume() Working around JellyBeans \'feature\'...");

                    try {
                        // Grant the permission to this package through a root shell
                        command[2] = String.format("pm grant %s android.permission.READ_LOGS", packageName);
                        process = Runtime.getRuntime().exec(command);
                        // waitFor blocks the thread running this Runnable until pm exits, and the
                        // exit code is only logged.
                        int exitCode = process.waitFor();
                        Log.d("CALL_TIMER", this.getClass().getSimpleName() + " onResume() exec returned: " + exitCode);
                    } catch (Exception e) {
                        // A failed su or pm is logged here and does not reach the outer catch;
                        // finally still destroys the process.
                        Log.e("CALL_TIMER", this.getClass().getSimpleName() + " onResume() Exception exec(): " + e);
                    }
                }
            } else {
                Log.d("CALL_TIMER", this.getClass().getSimpleName() + " onResume() READ_LOGS permission already!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(process != null) {
                process.destroy();
            }

        }
    }
}
