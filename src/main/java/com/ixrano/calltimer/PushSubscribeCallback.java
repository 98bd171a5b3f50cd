/*
 * Receives the result of a Parse save operation and logs whether the subscription succeeded, with
 * the exception on failure.
 */
package com.ixrano.calltimer;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class PushSubscribeCallback implements SaveCallback {

	final MainApplication application;
	
	PushSubscribeCallback(MainApplication application) {
		this.application = application;
	}
	
	@Override
	public void done(ParseException e) {
		// Parse passes null on success.
		if (e == null) {
			Log.e("CALL_TIMER", "Successfully subscribed to Parse!");
		} else {
			Log.e("CALL_TIMER", "Failed to subscribe to Parse", e);
		}
	}

	
}
