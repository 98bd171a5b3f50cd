/*
 * Runs on its own thread started by ProcessService.onCreate and logs any exception. It stops the
 * work service, detects the network type, takes a new data snapshot and then restarts the work
 * service.
 */
package com.ixrano.calltimer.service;

import android.util.Log;

import app.model2.TrafficSnapshot;

import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DataSnapshot;

final class StartupTask implements Runnable {
	final ProcessService service;

	StartupTask(ProcessService svc) {
		service = svc;
	}

    @Override
    public final void run() {
        try {
            CallTimerUtils.stopWorkService(service.getApplicationContext());

            TrafficSnapshot.detectNetworkType(service.getApplicationContext());
            DataSnapshot.initSnapshot(service.getApplicationContext());

            CallTimerUtils.startWorkService(service.getApplicationContext());
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        }
    }
}
