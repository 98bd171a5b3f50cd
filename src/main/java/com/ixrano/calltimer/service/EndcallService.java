/*
 * Acquires a wake lock and ends the current call through CallTimerUtils.endCall, retrying once
 * when it returns false, then clears RadioLogMonitor.isRunning.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.RadioLogMonitor;

public class EndcallService
  extends IntentService
{
  private static String tag;
  
  static
  {
    tag = EndcallService.class.getSimpleName();
  }
  
  public EndcallService()
  {
    super(EndcallService.class.getName());
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    Log.i("CALL_TIMER", tag + " onHandleIntent");
    CallTimerUtils.acquireWakeLock(getApplicationContext());
    if (!CallTimerUtils.endCall(getApplicationContext())) {
      CallTimerUtils.endCall(getApplicationContext());
    }
    // The flag is cleared after both attempts, whatever their results were.
    RadioLogMonitor.isRunning = false;
  }
}
