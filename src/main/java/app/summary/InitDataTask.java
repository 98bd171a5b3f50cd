/*
 * Copies SMS and call log records from a recent window into the app's storage while a horizontal
 * progress dialog shows percent done. onPreExecute builds and shows the dialog, and migrateData
 * runs in the background and publishes progress. onProgressUpdate moves the bar, and onPostExecute
 * broadcasts when something was migrated, dismisses the dialog and may open a warning dialog.
 * Preference flags record which part finished, so a later run skips that part.
 */
package app.summary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import com.ixrano.calltimer.util.PrefUtil;

import java.util.Calendar;
import java.util.List;

import app.model.ContactRecord;
import app.model.ThreadRecord;

/**
 * Copies the existing SMS and call log records into the app's own storage on first start.
 */
public final class InitDataTask extends AsyncTask {

  /**
   * Created in onPreExecute, which AsyncTask always runs before any progress update;
   * onProgressUpdate uses it without a null check.
   */
  private ProgressDialog progressDialog;
  /**
   * Also read by SettingsClickListener to reach the application context.
   */
  Activity activity;

  public InitDataTask(Activity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {

    return migrateData();
  }

  @Override
  protected final void onPostExecute(Object result) {
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);
    // Only a successful migration triggers the broadcast; an empty source or a failure does not.
    if (value) {
      CallTimerUtils.broadcastProcessed(activity.getApplicationContext(), null);
    }

    // Dismissed only while it is still showing and attached to a context.
    if (progressDialog != null && progressDialog.isShowing() && progressDialog.getContext() != null) {
      progressDialog.dismiss();
    }
    // When a device check in CallTimerUtils passes, a warning dialog offers a settings button and
    // a dismiss button.
    if (activity != null && activity.getApplicationContext() != null && CallTimerUtils.isSonyDevice()) {

      String message = activity.getApplicationContext().getString(R.string.dialog_warning_Sony);

      final String cancelText = activity.getApplicationContext().getString(R.string.dialog_warning_sony_cancel);
      final String settingText = activity.getApplicationContext().getString(R.string.dialog_warning_sony_setting);
      String title = activity.getApplicationContext().getString(R.string.dialog_warning_sony_title);

      DialogCommon dialog = new DialogCommon(activity);
      dialog.createRichDialog(title, Html.fromHtml(message), settingText, cancelText,
              new SettingsClickListener(this), new DismissClickListener(this))
          .show();
    }
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    // publishProgress is always given an Integer[], which varargs pass on as the array itself, so
    // this cast holds; any other array type would fail here.
    final Integer[] params = (Integer[]) values;
    progressDialog.setProgress(params[0]);

    super.onProgressUpdate(params);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(false);
    progressDialog.setIndeterminate(false);

    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setTitle(activity.getResources().getString(R.string.sum_title_init_data));

    progressDialog.setProgress(0);
    progressDialog.setMax(100);
    progressDialog.show();
  }

  private Boolean migrateData() {
    // Per-part flags: a part already set to true was migrated earlier and is skipped.
    final boolean smsInited = PrefUtil.getBoolean(activity.getApplicationContext(), "inited_value_sms", false);
    final boolean callInited = PrefUtil.getBoolean(activity.getApplicationContext(), "inited_value_call", false);
    // Months of history to copy, from preferences or the resource default.
    final int monthsToKeep =
        PrefUtil.getInt(
            activity.getApplicationContext(),
            "setup_save_log_time",
            Integer.parseInt(activity.getApplicationContext().getResources().getString(R.string.pref_save_log_time_default)));
    // Start of the window: first day of the current month moved back monthsToKeep months,
    // truncated to midnight. With monthsToKeep = 3 in May this gives 1 February 00:00.
    final Calendar from = Calendar.getInstance();
    from.set(Calendar.DAY_OF_MONTH, 1);
    from.add(Calendar.MONTH, -monthsToKeep);
    final Calendar since = CallTimerUtils.truncateToDay(from);

    final List<ThreadRecord> smsList = CallRecordUtil.readSmsSince(activity.getApplicationContext(), since.getTimeInMillis());
    final List<ContactRecord> callList = CallRecordUtil.readCallLogSince(activity.getApplicationContext(), since.getTimeInMillis());
    int totalRecord = smsList.size();
    totalRecord += callList.size();
    // No records at all means nothing to migrate, and returning false skips the broadcast.
    if (totalRecord == 0) {
      return false;
    }

    // Each part is migrated on its own; a failure in the SMS part does not stop the call part.
    boolean migrated = false;
    int processed = 0;
    // A part already done is skipped below, so its records are left out of the progress.
    totalRecord -= (smsInited ? smsList.size() : 0) + (callInited ? callList.size() : 0);

    if (!smsInited) {
      try {
        for (ThreadRecord threadRecord : smsList) {
          CallRecordUtil.insertSms(activity.getApplicationContext(), threadRecord);

          processed++;

          // Integer percent of the pending records, so 30 of 60 gives 50.
          publishProgress(new Integer[] {processed * 100 / totalRecord});
        }
        // The flag is set only after every SMS is inserted, so a failure midway leaves it false
        // and a later run starts this part again.
        PrefUtil.setFlagTrue(activity.getApplicationContext(), "inited_value_sms");
        migrated = true;
      } catch (final Exception e) {
        Log.e("CALL_TIMER", e.getMessage(), e);
        migrated = false;
      }
    }

    if (!callInited) {
      try {
        for (ContactRecord callRecord : callList) {
          CallRecordUtil.insertCall(activity.getApplicationContext(), callRecord);

          processed++;

          publishProgress(new Integer[] {processed * 100 / totalRecord});
        }
        // Calls follow the same rule: the flag is set only after the whole loop succeeds.
        PrefUtil.setFlagTrue(activity.getApplicationContext(), "inited_value_call");
        migrated = true;
      } catch (final Exception e) {
        Log.e("CALL_TIMER", e.getMessage(), e);
      }
    }

    // True when at least one part ran in full during this run, and false when every part was
    // skipped or failed.
    return migrated;
  }
}
