/*
 * Loads one day's SMS, counts them, and builds a message list adapter plus a per-address summary
 * adapter. After the background load, onPostExecute shows the count on a DetailFragment and calls
 * showTab with BaseDetailActivity.viewType to pick the list.
 */
package app.summary;

import adapter.CallLogAdapter;
import adapter.SmsLogAdapter;

import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.DetailFragment;
import app.model.ThreadRecord;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fragments.BaseChartFragment;
import org.acra.ACRA;
import chart.ChartData;

/**
 * Loads the SMS of a single day.
 */
public final class SmsDetailTask extends BaseLoadTask {
  private BaseChartFragment host;
  private boolean showProgress;
  private float totalSms = 0;
  ListAdapter listAdapter = null;
  ListAdapter summaryAdapter = null;
  ChartData chartData = null;

  public SmsDetailTask(BaseChartFragment fragment, boolean processing) {
    this.host = fragment;
    this.showProgress = processing;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadSmsDetails(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);

    // Stops without calling showTab when loading failed or the host is not a DetailFragment.
    if (value && this.host instanceof DetailFragment) {
      final DetailFragment dayFragment = ((DetailFragment) this.host);
      dayFragment.summaryView.setText(CallTimerUtils.formatFloat(totalSms, 1) + " sms");
    } else {
      return;
    }

    showTab(BaseDetailActivity.viewType);

  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (showProgress) {
      host.showLoading();
    }
  }

  private Boolean loadSmsDetails(Object[] params) {
    try {
      // Needs a Calendar in params[0]; empty params return false.
      if (params.length > 0) {
        final Calendar date = (Calendar) params[0];

        List<ThreadRecord> records = new ArrayList<>();
        if (this.host.getContext() != null) {
          // The range runs from date's time to one day later.
          records =
              CallRecordUtil.listSmsByTypes(this.host.getContext(), BaseDetailActivity.typeFilter, date.getTimeInMillis(), date.getTimeInMillis()
                  + DateUtils.DAY_IN_MILLIS);
        }
        // The count stays 0 when the host had no context and no query ran.
        totalSms = records.size();
        if (this.host.getActivity() != null) {
          listAdapter = new CallLogAdapter(this.host.getActivity(), records);
        }
        if (this.host.getActivity() != null) {
          // Uses the item_sum_detail_data row layout.
          summaryAdapter =
              new SmsLogAdapter(this.host.getActivity(), R.layout.item_sum_detail_data, CallRecordUtil.mergeSmsByAddress(records), totalSms);
        }
        return true;
      }
    } catch (final Exception e) {
      // Failures are reported silently to ACRA and become a false result.
      ACRA.getErrorReporter().handleSilentException(e);
    }
    return false;
  }

  @Override
  public final void showTab(int id) {
    // 1 shows the message list, anything else the per-address summary
    if (id == 1) {
      if (listAdapter != null) {
        host.listView.setAdapter(listAdapter);
      }

      // Content shows only when the adapter exists and has at least one row.
      host.showContent(listAdapter != null
          ? listAdapter.getCount() > 0
          : false);
    } else {
      if (summaryAdapter != null) {
        host.listView.setAdapter(summaryAdapter);
      }

      host.showContent(summaryAdapter != null
          ? summaryAdapter.getCount() > 0
          : false);
    }
  }
}
