/*
 * Loads the calls of a date range and totals their duration per calendar day in an ordered map. It
 * turns that map into a bar chart with day/month labels, plus a call list and a per-number
 * summary. The flow matches the other load tasks: an optional loading view, then a background load
 * that fills totalSeconds, chartData and both adapters. onPostExecute then updates a
 * WeekDetailFragment's total and chart before showTab picks the list. The bars come from single
 * days given by CalendarUtils.getDaysBetween rather than from day spans.
 */
package app.summary;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.WeekDetailFragment;
import app.model.ContactRecord;
import app.model2.DecimalValueFormatter;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.CallListAdapter;
import adapter.CallSummaryAdapter;
import fragments.BaseChartFragment;
import org.acra.ACRA;
import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

/**
 * Loads the calls of a date range with the call minutes per day.
 */
public final class CallMonthChartTask extends BaseLoadTask {

  private BaseChartFragment host;
  private boolean showProgress;
  /**
   * Raw per-day sums, added before each day's value is converted; shown divided by 60 as minutes.
   */
  private float totalSeconds = 0;

  ListAdapter callAdapter = null;
  ListAdapter summaryAdapter = null;

  /**
   * Built in the background and handed to the week fragment's chart in onPostExecute.
   */
  ChartData chartData = null;

  public CallMonthChartTask(BaseChartFragment fragment, boolean processing) {
    this.host = fragment;
    this.showProgress = processing;
  }

  @Override
  protected final Object doInBackground(Object... params) {

    return loadCallTotals(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);

    // On failure, or when the host is not a WeekDetailFragment, nothing is drawn and showTab is
    // skipped.
    if (value && this.host instanceof WeekDetailFragment) {
      final WeekDetailFragment weekFragment = ((WeekDetailFragment) this.host);
      weekFragment.summaryView.setText(CallTimerUtils.formatFloat(CallTimerUtils.toBigDecimal(totalSeconds / 60, 1).floatValue(), 1) + " min");
      weekFragment.barChart.clearChart();
      weekFragment.barChart.setChartData(chartData);
      weekFragment.barChart.refreshChart();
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

  @Override
  public final void showTab(int id) {
    // 1 shows the call list, anything else the per-number summary
    if (id == 1) {
      if (callAdapter != null) {
        host.listView.setAdapter(callAdapter);
      }
      // A missing adapter, or one with zero rows, is treated as no content.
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

  private Boolean loadCallTotals(Object[] params) {
    try {
      // params[0] and params[1] must be Calendars; any other type throws inside the try and ends
      // as false.
      if (params.length >= 2) {

        final Calendar startDate = (Calendar) params[0];
        final Calendar endDate = (Calendar) params[1];

        List<ContactRecord> records = new ArrayList<>();
        int block = 0;
        if (this.host.getContext() != null) {
          block =
              PrefUtil.getInt(this.host.getContext(), "setup_call_block",
                  Integer.parseInt(this.host.getContext().getResources().getString(R.string.pref_block_default)));
        }
        if (this.host.getContext() != null) {
          // The end bound is one day past endDate, so the end day's calls fall inside the query.
          records =
              CallRecordUtil.listCallsByDirections(this.host.getContext(), BaseDetailActivity.typeFilter, block, startDate.getTimeInMillis(),
                  endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
        }
        final LinkedHashMap<Calendar, Float> days = groupByDay(startDate, endDate, records, block);
        // A put on a key already in the map replaces its value without changing the map's
        // structure, so updating during keySet iteration is allowed. Each day adds its raw sum to
        // the total first, then stores that sum divided by 60 and rounded to one decimal: 90
        // becomes 1.5.
        for (final Calendar calendar : days.keySet()) {
          totalSeconds += days.get(calendar);
          days.put(calendar, CallTimerUtils.toBigDecimal(days.get(calendar) / 60, 1).floatValue());
        }
        // The chart is built from the converted values, so the bars show minutes.
        chartData = buildMapChart(days);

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
      // Failures are sent silently to ACRA and the task reports false.
      ACRA.getErrorReporter().handleSilentException(e);

    }
    return false;
  }

  /**
   * Each label is day/month with the zero-based Calendar.MONTH shifted by one, so 5 March gives
   * "5/3". Entries are indexed in map order, which LinkedHashMap keeps as insertion order.
   */
  private static ChartData buildMapChart(LinkedHashMap<Calendar, Float> days) {
    int i = 0;
    final ArrayList<String> xVals = new ArrayList<>();
    final ArrayList<ChartEntry> yVals = new ArrayList<>();
    for (final Map.Entry<Calendar, Float> entry : days.entrySet()) {
      xVals.add(entry.getKey().get(Calendar.DAY_OF_MONTH) + "/" + (entry.getKey().get(Calendar.MONTH) + 1));
      yVals.add(new ChartEntry(entry.getValue(), i++));
    }

    final ChartDataSet set1 = new ChartDataSet(yVals, "");
    set1.setColor(Color.rgb(234, 67, 53));
    set1.setValueFormatter(new DecimalValueFormatter());
    set1.prepare();

    final ArrayList<ChartDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);

    return new ChartData(xVals, dataSets);
  }

  /**
   * Maps each day from getDaysBetween to the summed call duration from its time to one day later.
   * Insertion order keeps the days in the order CalendarUtils returns them.
   */
  private static LinkedHashMap<Calendar, Float> groupByDay(Calendar startDate, Calendar endDate, List<ContactRecord> records, int block) {
    final LinkedHashMap<Calendar, Float> days = new LinkedHashMap<>();
    for (final Calendar day : CalendarUtils.getDaysBetween(startDate.getTimeInMillis(), endDate.getTimeInMillis())) {
      final float value =
          CallRecordUtil.sumCallDuration(records, block, day.getTimeInMillis(), DateUtils.DAY_IN_MILLIS + day.getTimeInMillis());
      days.put(day, value);
    }

    return days;
  }
}
