/*
 * Runs logcat on the radio buffer, limited to the listed tags, through su, and falls back to
 * running it without root if starting su throws. Exceptions are printed, and the process is
 * destroyed in finally.
 */
package com.ixrano.calltimer.util;

import android.util.Log;

final class RadioLogStartRunner implements Runnable {

    @Override
    public final void run() {
        Log.i("CALL_TIMER", FeatureUtil.TAG + " start logcat -b radio -s GSM RILJ RILJ0[0] RILJ1[1] GsmCallTracker GsmConnection");
        Process process = null;

        try {
            // In logcat, "-b radio" picks the radio buffer and "-s" silences every tag not listed.
            String[] command = new String[]{"su", "-c", "logcat -b radio -s GSM RILJ RILJ0[0] RILJ1[1]  GsmCallTracker GsmConnection"};

            Process started;
            try {
                started = Runtime.getRuntime().exec(command);
            } catch (Exception e) {
                // Fall back to running the command without root
                Log.e("CALL_TIMER", FeatureUtil.TAG + " Can\'t get radio log", e);
                // exec(String) splits the line on whitespace, so the double space in command[2]
                // does not produce an empty argument.
                started = Runtime.getRuntime().exec(command[2]);
            }

            process = started;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(process != null) {
                process.destroy();
            }

        }

    }
}
