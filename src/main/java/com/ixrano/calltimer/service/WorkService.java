/*
 * For each handled intent, runs TrafficHelper.calculateTraffic on the IntentService worker thread,
 * using the network type that TrafficSnapshot currently reports.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.model2.TrafficSnapshot;

import com.ixrano.calltimer.util.TrafficHelper;

public class WorkService extends IntentService {
	public static final String tag = WorkService.class.getSimpleName();
	public WorkService() {
		super("WorkService");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("CALL_TIMER", tag + " onHandleIntent()");
		final Context context = getApplicationContext();
        TrafficHelper.calculateTraffic(context, TrafficSnapshot.getNetworkType(context));
	}
}
