/*
 * For each handled intent, acquires a wake lock and toggles the headset hook through
 * CallTimerUtils, but only when IncommingCallReceiver.state equals "RINGING"; intents are handled
 * one at a time on the IntentService worker thread.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixrano.calltimer.receiver.IncommingCallReceiver;
import com.ixrano.calltimer.util.CallTimerUtils;

public class AnswerService
  extends IntentService
{
  private static String tag;
  
  static
  {
    tag = AnswerService.class.getSimpleName();
  }
  
  public AnswerService()
  {
    super(AnswerService.class.getName());
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    CallTimerUtils.acquireWakeLock(getApplicationContext());
    Log.i("CALL_TIMER", tag + " onHandleIntent");
    if (IncommingCallReceiver.state.equals("RINGING")) {
      CallTimerUtils.toggleHeadsetHook(getApplicationContext());
    }
  }
}
