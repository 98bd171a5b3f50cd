/*
 * Acquires a wake lock and asks CallTimerUtils.endCall to end the current call, calling it a
 * second time when the first attempt returns false; the result of the second attempt is not
 * checked.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixrano.calltimer.util.CallTimerUtils;

public class EndCallInService
  extends IntentService
{
  private static String tag;
  
  static
  {
    tag = EndCallInService.class.getSimpleName();
  }
  
  public EndCallInService()
  {
    super(EndCallInService.class.getName());
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    Log.i("CALL_TIMER", tag + " onHandleIntent");
    CallTimerUtils.acquireWakeLock(getApplicationContext());
    if (!CallTimerUtils.endCall(getApplicationContext())) {
      CallTimerUtils.endCall(getApplicationContext());
    }
  }
}
