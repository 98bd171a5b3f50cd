package com.ixrano.calltimer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrano.calltimer.util.CallTimerAlarms;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.RadioLogMonitor;

/**
 * Follows the phone state and outgoing calls, and sets or clears the answer and hang-up alarms of
 * CallTimerAlarms.
 */
public class IncommingCallReceiver extends BroadcastReceiver {
    private static final String TAG = IncommingCallReceiver.class.getSimpleName();

    /**
     * Last phone state seen: TelephonyManager.EXTRA_STATE_IDLE, _RINGING or _OFFHOOK. Read by
     * CallTimerAlarms and AnswerService; never null.
     */
    public static String state = TelephonyManager.EXTRA_STATE_IDLE;

    /**
     * Value of "out_start_timer" that starts the outgoing countdown at the answer seen in the
     * radio log (needs root). Any other value, and the default "0", counts from dialling.
     */
    private static final int OUT_START_ON_ANSWER = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("CALL_TIMER", TAG + " onReceive " + action);

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // Read at each call, so a changed setting applies from the next call on.
            int startTimer = PrefUtil.getInt(context, "out_start_timer", 0);
            Log.i("CALL_TIMER", TAG + " Outgoing call, out_start_timer: " + startTimer);
            if (startTimer == OUT_START_ON_ANSWER) {
                // The monitor calls autoHangupOutgoing when the radio log shows ACTIVE.
                RadioLogMonitor.isRunning = true;
                // The flag is set before the thread starts; going idle clears it below.
                new Thread(new RadioLogMonitor(context)).start();
            } else {
                CallTimerAlarms.autoHangupOutgoing(context);
            }
            // An outgoing-call broadcast carries no phone state, so the state handling below is
            // skipped.
            return;
        }

        // A null or unknown state changes neither the stored state nor any alarm.
        String newState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Log.i("CALL_TIMER", TAG + " Phone state: " + state + " -> " + newState);

        if (TelephonyManager.EXTRA_STATE_RINGING.equals(newState)) {
            // Set first: an answer without delay checks that the phone is still ringing.
            state = newState;
            CallTimerAlarms.autoAnswerIncoming(context);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(newState)) {
            // Off hook after ringing is an answered incoming call; after idle it is an outgoing one.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                CallTimerAlarms.autoHangupIncoming(context);
                // The call is already answered, so a pending auto answer is dropped.
                CallTimerAlarms.cancelAnswer(context);
            }
            state = newState;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(newState)) {
            // Idle ends any call, whichever its direction: all three alarms and the radio log
            // monitor stop.
            state = newState;
            CallTimerAlarms.cancelAnswer(context);
            CallTimerAlarms.cancelIncomingHangup(context);
            CallTimerAlarms.cancelOutgoingHangup(context);
            RadioLogMonitor.isRunning = false;
        }
    }
}
