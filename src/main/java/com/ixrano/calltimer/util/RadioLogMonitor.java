/*
 * Watches the radio log through a logcat process to time an outgoing call and drive its auto
 * hang-up. run() resets the static timestamps, clears the radio buffer and waits for that, then
 * reads a tag-filtered logcat stream line by line. The first line with ACTIVE schedules the
 * hang-up through CallTimerAlarms.autoHangupOutgoing. The first hang-up, disconnect or fail-cause
 * line cancels the hang-up and ends the loop; DIALING, ALERTING and WAITING only record the time
 * they were first seen. CallTimerAlarms also clears isRunning after an immediate hang-up.
 */
package com.ixrano.calltimer.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Timestamp;

public class RadioLogMonitor implements Runnable {

    /**
     * Wall-clock milliseconds of the first line showing each call state in the current run. A
     * value of 0 means not yet seen, and it doubles as the loop's once-only guard.
     */
    public static long dialingTime = 0;
    public static long alertingTime = 0;
    public static long activeTime = 0;

    public static long disconnectTime = 0;
    public static int counter = 0;
    public static long waitingTime = 0;
    public static long lastEventTime = 0;


    private static final String TAG = RadioLogMonitor.class.getSimpleName();
    /**
     * Static, so other classes can stop the loop; the receiver sets it before starting a run. The
     * loop only checks it after the next line arrives.
     */
    public static volatile boolean isRunning = true;
    /**
     * Used to schedule and cancel the outgoing hang-up.
     */
    private Context context;

    public RadioLogMonitor(Context context) {
        Log.i("CALL_TIMER", TAG + " Constructor");
        this.context = context;

    }

    @Override
    public void run() {
        Process process = null;
        String[] command = null;
        BufferedReader bufferedReader = null;
        try {
            String line;
            // Resetting first keeps times from an earlier call from blocking this run's first-seen
            // checks.
            dialingTime = 0;
            alertingTime = 0;
            activeTime = 0;
            disconnectTime = 0;

            counter = 0;
            waitingTime = 0;
            lastEventTime = 0;

            // Clear log call, awaited so the reader below cannot see the old buffer
            Process clear;
            try {
                // Clearing runs under su; if starting su throws IOException, the same logcat
                // command runs without it.
                command = new String[]{"su",
                        "-c",
                        "logcat -b radio -c"};
                clear = Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                Log.e("CALL_TIMER", "Error clear: ", e);
                // Runtime.exec(String) splits the command on spaces into separate arguments.
                clear = Runtime.getRuntime().exec(command[2]);
            }
            clear.waitFor();
            clear.destroy();

            try {
                // -s silences every tag not listed, so only the named GSM and RIL tags arrive.
                command = new String[]{"su",
                        "-c",
                        "logcat -b radio -s GSM RILJ RILJ0[0] RILJ1[1] GsmCallTracker GsmConnection"};
                process = Runtime.getRuntime().exec(command);
            } catch (Exception e1) {
                Log.e("CALL_TIMER", TAG + " Can't get radio log", e1);
                process = Runtime.getRuntime().exec(command[2]);
            }

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            Log.i("CALL_TIMER", TAG + " Radio Log Process: " + isRunning);

            long nowTime = 0;

            while (isRunning) {

                line = bufferedReader.readLine();

                // null means the logcat stream closed, so the loop ends even while isRunning is
                // still true.
                if (line == null) {
                    Log.e("CALL_TIMER", TAG + " NULL");
                    break;
                }

                // Times are taken when a line is read, not parsed from the log text.
                nowTime = System.currentTimeMillis();

                // The first ACTIVE line marks the call connected and schedules the hang-up once
                // per run. When the outgoing delay is 0, autoHangupOutgoing ends the call at once
                // and clears isRunning, which stops this loop.
                if (activeTime == 0 && line.contains("ACTIVE")) {

                    activeTime = nowTime;

                    Log.e("CALL_TIMER", "Radio Log Process: " + line);
                    Log.e("CALL_TIMER", TAG + " ACTIVE " + new Timestamp(activeTime));
                    Log.i("CALL_TIMER", TAG + " Register for Auto hangup on answer");
                    CallTimerAlarms.autoHangupOutgoing(context);
                }

                // Call ended or failed
                if (disconnectTime == 0
                        && (line.contains("HANGUP")
                        || line.contains("onDisconnect")
                        || line.contains("LAST_CALL_FAIL_CAUSE {"))) {

                    // Cancels the pending hang-up, records the end and clears isRunning. The later
                    // checks on this same line still run before the loop condition is tested
                    // again.
                    Log.i("CALL_TIMER", TAG + " Remove callback Auto hangup on answer");
                    CallTimerAlarms.cancelOutgoingHangup(context);

                    disconnectTime = nowTime;

                    Log.e("CALL_TIMER", "Radio Log Process: " + line);
                    Log.e("CALL_TIMER", TAG + " DISCONNECT "
                            + new Timestamp(disconnectTime));
                    isRunning = false;
                }
                if (dialingTime == 0 && line.contains("DIALING")) {
                    // start
                    dialingTime = nowTime;
                    Log.e("CALL_TIMER", "Radio Log Process: " + line);
                    Log.e("CALL_TIMER", TAG + " DIALING " + new Timestamp(dialingTime));

                }
                if (alertingTime == 0 && line.contains("ALERTING")) {
                    alertingTime = nowTime;
                    Log.e("CALL_TIMER", "Radio Log Process: " + line);
                    Log.e("CALL_TIMER", TAG + " ALERTING "
                            + new Timestamp(alertingTime));

                }
                if (waitingTime == 0 && line.contains("WAITING")) {
                    waitingTime = nowTime;
                    Log.e("CALL_TIMER", "Radio Log Process: " + line);
                    Log.e("CALL_TIMER", TAG + " WAITING "
                            + new Timestamp(waitingTime));

                }
            }
            Log.e("CALL_TIMER", TAG + " Thread END isRuning " + isRunning);

        } catch (Exception ex) {
            // Any failure ends the run here, such as an exec that fails even without su or an
            // interrupted waitFor.
            Log.e("CALL_TIMER", TAG + " Can't get radio log", ex);

        } finally {
            // This runs on every exit (loop end, break or exception), so the logcat child process
            // does not outlive the run.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    Log.e("CALL_TIMER", TAG + " bufferedReader.close()", e);
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    Log.e("CALL_TIMER", TAG + " process.destroy()", e);
                }
            }
        }
    }

}
