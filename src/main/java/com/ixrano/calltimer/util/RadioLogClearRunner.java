package com.ixrano.calltimer.util;

import android.util.Log;

import java.io.IOException;

/**
 * Clears the radio log buffer, preferring to run logcat through su.
 */
final class RadioLogClearRunner implements Runnable {

    @Override
    public final void run() {
        Log.i("CALL_TIMER", FeatureUtil.TAG + " start logcat -b radio -c");
        Process process = null;

        try {
            // Only an IOException from the su attempt triggers the unrooted fallback. Other
            // exceptions go to the outer catch.
            String[] command = new String[]{"su", "-c", "logcat -b radio -c"};

            Process started;
            try {
                started = Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                // Fall back to running the command without root
                Log.e("CALL_TIMER", "Error clear: ", e);
                // command[2] is the bare logcat command; exec of one string splits it on
                // whitespace.
                started = Runtime.getRuntime().exec(command[2]);
            }

            process = started;
            // Awaited, so the clear is done before the finally block destroys the process.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(process != null) {
                process.destroy();
            }

        }

    }
}
