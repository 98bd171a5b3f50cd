/*
 * Loads the SMS of a date range, counts them per day span for a bar chart, and builds a message
 * list adapter plus a per-address summary adapter. The background load fills totalSms, chartData
 * and both adapters. onPostExecute then writes the count and redraws an SmsMonthDetailFragment's
 * chart, and showTab picks the list by BaseDetailActivity.viewType. The bars hold plain message
 * counts, with no conversion to minutes.
 */
package app.summary;

import adapter.CallLogAdapter;
import adapter.SmsLogAdapter;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.SmsMonthDetailFragment;
import app.model.ThreadRecord;
import app.model2.DecimalValueFormatter;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.WeekSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fragments.BaseChartFragment;
import org.acra.ACRA;
import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

/**
 * Loads the SMS of a date range together with a per-day chart.
 */
public final class SmsChartTask extends BaseLoadTask {
  /**
   * Number of loaded messages, held as a float and passed to formatFloat and SmsLogAdapter.
   */
  private float totalSms = 0;
  ListAdapter listAdapter = null;
  ListAdapter summaryAdapter = null;
  ChartData chartData = null;
  private BaseChartFragment host;
  private boolean showProgress;

  public SmsChartTask(BaseChartFragment fragment, boolean processing) {
    this.host = fragment;
    this.showProgress = processing;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadSmsCharts(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);

    // On failure, or when the host is some other fragment type, this stops here and showTab is not
    // called.
    if (value && this.host instanceof SmsMonthDetailFragment) {
      final SmsMonthDetailFragment monthFragment = ((SmsMonthDetailFragment) this.host);
      // The count is formatted with one decimal place and labelled sms.
      monthFragment.summaryView.setText(CallTimerUtils.formatFloat(totalSms, 1) + " sms");
      monthFragment.barChart.clearChart();
      monthFragment.barChart.setChartData(chartData);
      monthFragment.barChart.refreshChart();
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

  private Boolean loadSmsCharts(Object[] params) {
    try {
      // Requires a start and an end Calendar; otherwise it returns false without loading.
      if (params.length >= 2) {

        final Calendar startDate = (Calendar) params[0];
        final Calendar endDate = (Calendar) params[1];
        List<ThreadRecord> records = new ArrayList<>();

        if (this.host.getContext() != null) {
          // The query ends one day past endDate, so the end day's messages are included; results
          // are filtered by BaseDetailActivity.typeFilter.
          records =
              CallRecordUtil.listSmsByTypes(this.host.getContext(), BaseDetailActivity.typeFilter, startDate.getTimeInMillis(),
                  endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
        }

        // get charts data
        chartData = buildChart(splitSmsByDay(startDate, endDate, records));
        // The total is the record count, taken from the same list the chart counts per day.
        totalSms = records.size();

        if (this.host.getActivity() != null) {
          listAdapter = new CallLogAdapter(this.host.getActivity(), records);
        }

        if (this.host.getActivity() != null) {
          summaryAdapter =
              new SmsLogAdapter(this.host.getActivity(), R.layout.item_sum_detail, CallRecordUtil.mergeSmsByAddress(records), totalSms);
        }
        return true;
      }

    } catch (final Exception e) {

      // Any exception is reported silently through ACRA, and the task returns false.
      ACRA.getErrorReporter().handleSilentException(e);

    }
    return false;
  }

  /**
   * Makes one entry per span at index 0, 1, 2 and so on, so the labels and values line up.
   */
  private static ChartData buildChart(List<WeekSpan> daySpans) {
    final ArrayList<String> xVals = new ArrayList<>();
    int i = 0;
    final ArrayList<ChartEntry> yVals = new ArrayList<>();
    for (final WeekSpan daySpan : daySpans) {
      xVals.add(daySpan.getLabel());
      yVals.add(new ChartEntry(daySpan.getValue(), i++));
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
   * Gives each day span the number of messages from its start to one day past its end.
   */
  private static List<WeekSpan> splitSmsByDay(Calendar beginDate, Calendar endDate, List<ThreadRecord> records) {
    final List<WeekSpan> daySpans = CalendarUtils.getDaySpans(beginDate.getTimeInMillis(), endDate.getTimeInMillis());
    for (final WeekSpan daySpan : daySpans) {
      final float value = CallRecordUtil.countSmsInRange(records, daySpan.getStart().getTimeInMillis(), daySpan.getEnd().getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
      daySpan.setValue(value);
    }

    return daySpans;
  }

  @Override
  public final void showTab(int id) {
    // 1 shows the message list, anything else the per-address summary
    if (id == 1) {
      if (listAdapter != null) {
        host.listView.setAdapter(listAdapter);
      }

      // A null adapter, or one with zero rows, shows as no content.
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
