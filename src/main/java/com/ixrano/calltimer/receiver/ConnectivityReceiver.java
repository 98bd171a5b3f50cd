package com.ixrano.calltimer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * On a connectivity change, books the traffic so far and restarts the counting on a thread of its
 * own (ConnectivityTask).
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectivityReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CALL_TIMER", TAG + " onReceive " + intent.getAction());
        // Runs off the main thread; the application context outlives onReceive, unlike the
        // receiver's own context.
        new Thread(new ConnectivityTask(this, context.getApplicationContext())).start();
    }
}
