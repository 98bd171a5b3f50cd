/*
 * Schedules and cancels three delayed call actions: auto-answering an incoming call, and hanging
 * up an incoming or an outgoing call. Each schedule method reads an enable flag and a delay
 * through PrefUtil and builds a service PendingIntent under its own request code. It then clears
 * any alarm still pending for that code and sets an exact wake-up alarm; before 4.4 it sets a
 * TaskScheduler timer task plus a plain alarm instead. With a zero delay nothing is scheduled and
 * the call is handled right away. Each cancel method rebuilds the matching PendingIntent and
 * cancels both the alarm and the TaskScheduler of the same name.
 */
package com.ixrano.calltimer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrano.calltimer.receiver.IncommingCallReceiver;
import com.ixrano.calltimer.service.AnswerService;
import com.ixrano.calltimer.service.EndCallInService;
import com.ixrano.calltimer.service.EndcallService;

public class CallTimerAlarms {
    /**
     * These are PendingIntent request codes, one per action. A cancel method finds the scheduled
     * alarm only when it rebuilds the intent with the same code, component and action as the
     * schedule method used.
     */
    public static int ALARM_ANSWER = 1234567;
    public static int ALARM_END_CALL_IN = 1234565;
    public static int ALARM_END_CALL_OUT = 1234568;

    public static String TAG = CallTimerAlarms.class.getSimpleName();

    public static void autoAnswerIncoming(Context context) {
        // The answer toggle defaults to off and the delay to 0 seconds; unlike the hang-up delays,
        // this one has no minutes part.
        boolean isEnable = PrefUtil.getBoolean(context, "in_startstop_answer",
                false);
        if (isEnable) {
            int inSeconds = PrefUtil.getInt(context, "in_seconds_answer", 0);
            Log.d("CALL_TIMER", TAG
                    + " AutoAnswer Incomming Delay (s): " + inSeconds);

            if (inSeconds == 0) {
                // With no delay, CallTimerUtils.toggleHeadsetHook runs at once, but only while
                // IncommingCallReceiver.state still equals the ringing state.
                if (IncommingCallReceiver.state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    CallTimerUtils.toggleHeadsetHook(context);
                }
            } else {
                // The Bundle is empty; PendingIntent matching ignores extras, so the cancel
                // methods can omit it.
                Bundle b = new Bundle();

                Intent intent = new Intent(context, AnswerService.class);
                intent.setAction("com.ixrano.calltimer.service.AnswerService");
                intent.putExtras(b);
                // Flags 0 return an existing matching PendingIntent instead of creating a
                // different one.
                PendingIntent alarmIntent = PendingIntent.getService(context,
                        ALARM_ANSWER, intent, 0);

                AlarmManager alarmManager = null;
                alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                // Drops an alarm still pending from an earlier call, so only this delay counts.
                alarmManager.cancel(alarmIntent);

                // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
                // device. For example, a 15 s delay fires at elapsedRealtime() + 15000. From 6.0
                // the AllowWhileIdle variant also fires during Doze.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 23: M: 6.0
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + inSeconds * 1000, alarmIntent);
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19: KITKAT: 4.4
                    // From 4.4 plain set() may be deferred, so setExact keeps the delay precise.
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + inSeconds * 1000, alarmIntent);
                } else {
                    // Before 4.4 the timer task starts the service after the delay, and the alarm
                    // fires the same intent to wake the device. cancelAnswer builds a
                    // TaskScheduler with the same name "answer".
                    TaskScheduler scheduler = new TaskScheduler("answer");
                    scheduler.schedule(new AnswerServiceTask(context, intent), inSeconds * 1000);
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + inSeconds * 1000,
                            alarmIntent); //wake up
                }
            }
        } else {
            Log.d("CALL_TIMER", TAG
                    + " AutoAnswer Incomming disabled ");
        }
    }


    public static void autoHangupIncoming(Context context) {

        // The incoming hang-up has its own toggle and a delay in minutes plus seconds; both
        // default to off or 0.
        boolean isEnable = PrefUtil.getBoolean(context, "in_startstop", false);

        if (isEnable) {
            int inSeconds = PrefUtil.getInt(context, "in_seconds", 0);
            int inMinutes = PrefUtil.getInt(context, "in_minutes", 0);

            // For example, 1 minute and 30 seconds give 90 s, which schedules the alarm 90000 ms
            // ahead.
            inSeconds = inMinutes * 60 + inSeconds;

            Log.i("CALL_TIMER", " AutoHangup Incomming Delay (s): " + inSeconds);

            // Only a positive total is scheduled; 0, or a negative stored value, ends the call
            // now.
            if (inSeconds > 0) {

                Bundle b = new Bundle();

                // Paired with cancelIncomingHangup through ALARM_END_CALL_IN and this action.
                Intent intent = new Intent(context, EndCallInService.class);
                intent.setAction("com.ixrano.calltimer.service.EndCallInService");
                intent.putExtras(b);
                PendingIntent alarmIntent = PendingIntent.getService(context,
                        ALARM_END_CALL_IN, intent, 0);

                AlarmManager alarmManager = null;
                alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + inSeconds * 1000, alarmIntent);
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + inSeconds * 1000, alarmIntent);
                } else {
                    // cancelIncomingHangup rebuilds the name "in" to cancel this timer.
                    TaskScheduler scheduler = new TaskScheduler("in");
                    scheduler.schedule(new EndCallInServiceTask(context, intent), inSeconds * 1000);
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + inSeconds * 1000,
                            alarmIntent); //wake up
                }
            } else {
                // No delay: end the call now, retrying once
                if (!CallTimerUtils.endCall(context)) {
                    CallTimerUtils.endCall(context);
                }
            }
        } else {
            Log.d("CALL_TIMER", TAG
                    + " AutoHangup Incomming disabled ");
        }
    }

    public static void autoHangupOutgoing(Context context) {

        // RadioLogMonitor calls this when the radio log first shows the outgoing call active, so
        // the delay counts from connection. It follows the incoming flow, using out_* keys,
        // EndcallService and ALARM_END_CALL_OUT.
        boolean isEnable = PrefUtil.getBoolean(context, "out_startstop", false);

        if (isEnable) {
            int outSeconds = PrefUtil.getInt(context, "out_seconds", 0);
            int outMinutes = PrefUtil.getInt(context, "out_minutes", 0);

            // For example, 2 minutes and 5 seconds give 125 s.
            outSeconds = outMinutes * 60 + outSeconds;

            Log.i("CALL_TIMER", " AutoHangup Delay (s): " + outSeconds);

            if (outSeconds > 0) {

                Bundle b = new Bundle();

                Intent intent = new Intent(context, EndcallService.class);
                intent.setAction("com.ixrano.calltimer.service.EndcallService");
                intent.putExtras(b);
                PendingIntent alarmIntent = PendingIntent.getService(context,
                        ALARM_END_CALL_OUT, intent, 0);

                AlarmManager alarmManager = null;
                alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(alarmIntent);

                //Build.VERSION_CODES.M = 23 : 6.0;
                //Build.VERSION_CODES.KITKAT = 19 : 4.4;

                Log.i("CALL_TIMER", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + outSeconds * 1000, alarmIntent);
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime()
                                    + outSeconds * 1000, alarmIntent);//set before M
                } else {
                    // The name "out" matches cancelOutgoingHangup.
                    TaskScheduler scheduler = new TaskScheduler("out");
                    scheduler.schedule(new EndcallServiceTask(context, intent), outSeconds * 1000);
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + outSeconds * 1000,
                            alarmIntent); //wake up
                }
            } else {
                // No delay: end the call now, retrying once, and stop the radio log monitor
                if (!CallTimerUtils.endCall(context)) {
                    CallTimerUtils.endCall(context);
                    RadioLogMonitor.isRunning = false;
                } else {
                    // isRunning is cleared on both paths, whatever the retry returns, so the
                    // monitor loop stops.
                    RadioLogMonitor.isRunning = false;
                }
            }
        } else {
            Log.d("CALL_TIMER", TAG
                    + " AutoHangup Outgoing disabled ");
        }
    }

    /**
     * RadioLogMonitor calls this on a disconnect line. The rebuilt PendingIntent matches the
     * scheduled one because its code, component and action are equal, and extras are not compared.
     */
    public static void cancelOutgoingHangup(Context context) {

        Intent intent = new Intent(context, EndcallService.class);
        intent.setAction("com.ixrano.calltimer.service.EndcallService");
        PendingIntent alarmIntent = PendingIntent.getService(context,
                ALARM_END_CALL_OUT, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);

        new TaskScheduler("out").cancel();
    }

    /**
     * Same pairing, for the auto-answer alarm and the "answer" timer.
     */
    public static void cancelAnswer(Context context) {

        Intent intent = new Intent(context, AnswerService.class);
        intent.setAction("com.ixrano.calltimer.service.AnswerService");
        PendingIntent alarmIntent = PendingIntent.getService(context,
                ALARM_ANSWER, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);

        new TaskScheduler("answer").cancel();
    }

    /**
     * Same pairing, for the incoming hang-up alarm and the "in" timer.
     */
    public static void cancelIncomingHangup(Context context) {

        Intent intent = new Intent(context, EndCallInService.class);
        intent.setAction("com.ixrano.calltimer.service.EndCallInService");
        PendingIntent alarmIntent = PendingIntent.getService(context,
                ALARM_END_CALL_IN, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);

        new TaskScheduler("in").cancel();
    }
}
