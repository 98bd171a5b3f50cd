/*
 * Started, unbound service that sets up monitoring in onCreate and undoes it in onDestroy.
 * onCreate registers a CallLogObserver on the call log and its descendants, starts SmsRadar with
 * an SmsListener, runs StartupTask on a new thread and starts the daily service. onDestroy stops
 * SmsRadar, unregisters the observer, and stops the work and daily services.
 */
package com.ixrano.calltimer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixrano.calltimer.receiver.CallLogObserver;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.elrefen.smsradar.SmsRadar;

public class ProcessService extends Service {
	public static final String tag = ProcessService.class.getSimpleName();
	CallLogObserver callObserver;
	LocalBroadcastManager broadcastManager;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("CALL_TIMER", tag + " onCreate()");
		broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		// The Handler is created on the thread running onCreate, which for a service is the main
		// thread, so onChange with its call log query and insert runs there.
		callObserver = new CallLogObserver(new Handler(), getApplicationContext());
		getApplicationContext().getContentResolver()
            .registerContentObserver(CallLog.Calls.CONTENT_URI, true, callObserver);
		SmsRadar.initializeSmsRadarService(getApplicationContext(), new SmsListener(this));
		new Thread(new StartupTask(this)).start();
		CallTimerUtils.startDailyService(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        Log.i("CALL_TIMER", tag + " onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.i("CALL_TIMER", tag + " onTrimMemory() level: " + level);
    }

    @Override
    public void onDestroy() {
        Log.i("CALL_TIMER", tag + " onDestroy()");
        SmsRadar.stopSmsRadarService(getApplicationContext());
        getApplicationContext().getContentResolver().unregisterContentObserver(callObserver);
		CallTimerUtils.stopWorkService(getApplicationContext());
        CallTimerUtils.stopDailyService(getApplicationContext());
        super.onDestroy();
    }
}
