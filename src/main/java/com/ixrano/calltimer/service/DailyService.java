/*
 * Deletes call, SMS and traffic records older than a cutoff that lies "setup_save_log_time" months
 * before the first of a month. A true "isRunNow" extra forces the cleanup on any day; otherwise it
 * runs only when today's day of month is 1.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.TrafficHelper;

import java.util.Calendar;

public class DailyService extends IntentService
{
  public static final String tag;
  
  static
  {
    tag = DailyService.class.getSimpleName();
  }
  
  public DailyService()
  {
    super("DailyService");
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    Log.i("CALL_TIMER", tag + " onHandleIntent()");
    if (intent != null) {
      boolean isRunNow = intent.getBooleanExtra("isRunNow", false);
      // The default comes from a string resource parsed with Integer.parseInt, so that resource
      // must hold a decimal integer.
      int saveLogTime = PrefUtil.getInt(getApplicationContext(), "setup_save_log_time",
          Integer.parseInt(getApplicationContext().getResources()
              .getString(R.string.pref_save_log_time_default)));
      Log.i("CALL_TIMER", tag + " isRunNow: " + isRunNow + " saveLogTime: " + saveLogTime);
      Calendar calendar = Calendar.getInstance();
      if (isRunNow) {
        // Moving to the 1st first makes a forced run on any day match the scheduled one: on the
        // 15th with saveLogTime 3, the calendar goes to the 1st and then back three months, and
        // the truncated result becomes the cutoff.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -saveLogTime);
        Calendar cutoff = CallTimerUtils.truncateToDay(calendar);
        CallRecordUtil.deleteCallsBefore(getApplicationContext(), cutoff.getTimeInMillis());
        CallRecordUtil.deleteSmsBefore(getApplicationContext(), cutoff.getTimeInMillis());
        TrafficHelper.deleteTrafficBefore(getApplicationContext(), cutoff.getTimeInMillis());
      } else if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
        // old records are cleaned up on the first day of each month
        calendar.add(Calendar.MONTH, -saveLogTime);
        Calendar cutoff = CallTimerUtils.truncateToDay(calendar);
        CallRecordUtil.deleteCallsBefore(getApplicationContext(), cutoff.getTimeInMillis());
        CallRecordUtil.deleteSmsBefore(getApplicationContext(), cutoff.getTimeInMillis());
        TrafficHelper.deleteTrafficBefore(getApplicationContext(), cutoff.getTimeInMillis());
      }
    } else {
      Log.i("CALL_TIMER", tag + " workIntent null or extras null");
    }
  }
}
