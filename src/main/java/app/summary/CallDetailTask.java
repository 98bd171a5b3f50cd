/*
 * Loads one day's calls in the background, adds up their durations and builds a per-call list
 * adapter plus a per-number summary adapter. onPreExecute may show the loading view, and
 * doInBackground fills totalSeconds and both adapters. onPostExecute then writes the total to a
 * DayDetailFragment and calls showTab with BaseDetailActivity.viewType, which picks one of the two
 * adapters.
 */
package app.summary;

import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.DayDetailFragment;
import app.model.ContactRecord;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.CallListAdapter;
import adapter.CallSummaryAdapter;
import fragments.BaseChartFragment;
import org.acra.ACRA;

/**
 * Loads the calls of a single day.
 */
public final class CallDetailTask extends BaseLoadTask {
  private BaseChartFragment host;
  private boolean showProgress;
  /**
   * Sum of getDuration over all loaded records; it is passed to CallSummaryAdapter and shown in
   * minutes.
   */
  private float totalSeconds = 0;

  ListAdapter callAdapter = null;
  ListAdapter summaryAdapter = null;

  public CallDetailTask(BaseChartFragment fragment, boolean processing) {
    this.host = fragment;
    this.showProgress = processing;
  }

  @Override
  protected final Object doInBackground(Object... params) {

    return loadCalls(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);
    // When loading failed or the host is not a DayDetailFragment, this ends without calling
    // showTab.
    if (value && this.host instanceof DayDetailFragment) {
      final DayDetailFragment dayFragment = ((DayDetailFragment) this.host);
      // totalSeconds holds the sum of getDuration values, shown divided by 60 and rounded to one
      // decimal place; 930 gives 15.5.
      dayFragment.summaryView.setText(CallTimerUtils.formatFloat(CallTimerUtils.toBigDecimal(totalSeconds / 60, 1).floatValue(), 1) + " min");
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

  private Boolean loadCalls(Object[] params) {
    try {
      // Needs a Calendar in params[0]; empty params return false.
      if (params.length > 0) {

        final Calendar date = (Calendar) params[0];
        List<ContactRecord> records = new ArrayList<>();

        // Same block preference as the range tasks, left at 0 when the host has no context.
        int block = 0;
        if (this.host.getContext() != null) {
          block =
              PrefUtil.getInt(this.host.getContext(), "setup_call_block",
                  Integer.parseInt(this.host.getContext().getResources().getString(R.string.pref_block_default)));
        }
        // one day in milliseconds
        if (this.host.getContext() != null) {
          // The query covers the span from date's time to one day later.
          records =
              CallRecordUtil.listCallsByDirections(this.host.getContext(), BaseDetailActivity.typeFilter, block, date.getTimeInMillis(),
                  date.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
        }

        // Summed on the background thread; with no records the total stays 0 and the summary shows
        // zero.
        for (final ContactRecord contactRecord : records) {
          totalSeconds += contactRecord.getDuration();
        }
        // Adapters are skipped when the fragment has no activity, and showTab then shows no
        // content.
        if (this.host.getActivity() != null) {
          callAdapter = new CallListAdapter(this.host.getActivity(), records);
        }
        if (this.host.getActivity() != null) {
          summaryAdapter =
              new CallSummaryAdapter(this.host.getActivity(), CallRecordUtil.mergeCallsByNumber(records), totalSeconds);
        }
        return true;
      }

    } catch (final Exception e) {
      // Errors are reported silently through ACRA and turn into a false result.
      ACRA.getErrorReporter().handleSilentException(e);

    }
    return false;
  }

  @Override
  public final void showTab(int id) {
    // 1 shows the call list, anything else the per-number summary
    if (id == 1) {
      if (callAdapter != null) {
        host.listView.setAdapter(callAdapter);
      }
      // Content shows only if the adapter exists and is not empty.
      host.showContent(callAdapter != null
          ? callAdapter.getCount() > 0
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
