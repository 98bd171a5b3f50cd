package com.ixrano.calltimer.util;

import android.util.Log;

final class RootShellClearRunner implements Runnable {

    // Starts a root shell and waits for it to exit
    @Override
    public final void run() {
        Process process = null;

        try {
            // Runs "su" with no arguments; its input is closed so the shell exits, and waitFor
            // blocks this thread until it does.
            process = Runtime.getRuntime().exec("su");
            process.getOutputStream().close();
            int exitCode = process.waitFor();
            Log.d("CALL_TIMER", FeatureUtil.TAG + " exec returned: " + exitCode);
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
            // Runs whether or not waitFor completed; process stays null if exec itself threw.
            if(process != null) {
                process.destroy();
            }

        }

    }
}
