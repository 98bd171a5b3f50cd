/*
 * Resets traffic tracking after a connectivity change, with exceptions passed to
 * CallTimerUtils.logException. It stops the work service, tallies traffic, re-detects the network
 * type, takes a new data snapshot and restarts the work service.
 */
package com.ixrano.calltimer.receiver;

import android.content.Context;

import app.model2.TrafficSnapshot;

import com.ixrano.calltimer.util.DataSnapshot;
import com.ixrano.calltimer.util.TrafficHelper;
import com.ixrano.calltimer.util.CallTimerUtils;

final class ConnectivityTask implements Runnable {
    final ConnectivityReceiver receiver;
    private final Context context;

    ConnectivityTask(ConnectivityReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            CallTimerUtils.stopWorkService(context);
            // getNetworkType is read before detectNetworkType runs, so this tally uses whatever
            // type was recorded before this run's detection.
            TrafficHelper.calculateTraffic(context, TrafficSnapshot.getNetworkType(context));
            TrafficSnapshot.detectNetworkType(context);
            DataSnapshot.initSnapshot(context);
            CallTimerUtils.startWorkService(context);
        } catch (Exception e) {
            CallTimerUtils.logException(e, context);
        }
    }
}
