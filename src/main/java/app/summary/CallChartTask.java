/*
 * Loads the calls between two dates in the background and sums their durations per day span into a
 * bar chart. It also builds two list adapters, one per call and one merged by number. onPreExecute
 * may show the loading view, and doInBackground fills totalSeconds, chartData and both adapters.
 * onPostExecute then runs on the UI thread: it writes the total in minutes, redraws the month
 * chart and calls showTab with BaseDetailActivity.viewType. showTab reads only the adapter fields,
 * so it shows rows only after a load has built them.
 */
package app.summary;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.ListAdapter;

import app.detail.CallMonthDetailFragment;
import app.model.ContactRecord;
import app.model2.DecimalValueFormatter;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.WeekSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.CallListAdapter;
import adapter.CallSummaryAdapter;
import fragments.BaseChartFragment;
import org.acra.ACRA;
import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

/**
 * Loads the calls of a date range together with a per-day chart.
 */
public final class CallChartTask extends BaseLoadTask {
  private BaseChartFragment host;
  private boolean showProgress;
  /**
   * Sum of the raw per-day values, taken before each value is turned into minutes. onPostExecute
   * and CallSummaryAdapter both read it.
   */
  private float totalSeconds = 0;

  /**
   * Set only in the background and only when the host has an activity; while null, showTab reports
   * no content.
   */
  ListAdapter callAdapter = null;
  ListAdapter summaryAdapter = null;
  ChartData chartData = null;

  /**
   * processing decides whether onPreExecute calls host.showLoading.
   */
  public CallChartTask(BaseChartFragment fragment, boolean processing) {
    this.host = fragment;
    this.showProgress = processing;
  }

  @Override
  protected final Object doInBackground(Object... params) {

    return loadCallCharts(params);
  }

  @Override
  protected final void onPostExecute(Object result) {
    // loadCallCharts returns only true or false, so this cast always gets a Boolean from this
    // task.
    final Boolean value = (Boolean) result;
    super.onPostExecute(value);

    // Stops here when loading failed or the host is some other fragment type, so neither the chart
    // nor showTab is touched.
    if (value && this.host instanceof CallMonthDetailFragment) {
      final CallMonthDetailFragment monthFragment = ((CallMonthDetailFragment) this.host);
      // Shown as minutes with one decimal, so a total of 930 gives "15.5 min".
      monthFragment.summaryView.setText(CallTimerUtils.formatFloat(CallTimerUtils.toBigDecimal(totalSeconds / 60, 1).floatValue(), 1) + " min");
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

  @Override
  public final void showTab(int id) {
    // 1 shows the call list, anything else the per-number summary
    if (id == 1) {
      if (callAdapter != null) {
        host.listView.setAdapter(callAdapter);
      }
      // Content shows only when the adapter exists and has at least one row; a null adapter counts
      // as empty.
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

  private Boolean loadCallCharts(Object[] params) {
    try {
      // Needs a begin and an end Calendar; with fewer arguments nothing loads and the task reports
      // false.
      if (params.length >= 2) {

        final Calendar beginDate = (Calendar) params[0];
        final Calendar endDate = (Calendar) params[1];
        List<ContactRecord> records = new ArrayList<>();

        // Call block setting from preferences, falling back to the resource default, and left at 0
        // when the host has no context. The same value goes to the query and to the per-day sums.
        int block = 0;
        if (this.host.getContext() != null) {
          block =
              PrefUtil.getInt(this.host.getContext(), "setup_call_block",
                  Integer.parseInt(this.host.getContext().getResources().getString(R.string.pref_block_default)));
        }

        // The query, the daily split and the adapter building are each timed and logged under
        // CALL_TIMER.
        final long start = SystemClock.elapsedRealtime();
        if (host.getContext() != null) {
          // The upper bound is one day past endDate, so calls during the end day are included: an
          // end of the 30th at 00:00 queries up to the 31st at 00:00.
          records =
              CallRecordUtil.listCallsByDirections(host.getContext(), BaseDetailActivity.typeFilter, block, beginDate.getTimeInMillis(),
                  endDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
        }

        final long execution1 = SystemClock.elapsedRealtime() - start;

        Log.i("CALL_TIMER", "t/g xu ly: " + execution1);

        final long start1 = SystemClock.elapsedRealtime();
        final List<WeekSpan> daySpans = splitByDay(beginDate, endDate, records, block);
        final long execution2 = SystemClock.elapsedRealtime() - start1;

        Log.i("CALL_TIMER", "t/g xu ly: " + execution2);

        final long start2 = SystemClock.elapsedRealtime();
        for (final WeekSpan weekSpan : daySpans) {
          // The raw sum is added before the value is replaced, so totalSeconds keeps full
          // precision while each bar gets the value divided by 60, rounded to 0.1.
          totalSeconds += weekSpan.getValue();
          weekSpan.setValue(CallTimerUtils.toBigDecimal(weekSpan.getValue() / 60, 1).floatValue());
        }

        // Built after the loop, so the bars hold the converted minute values rather than the raw
        // sums.
        chartData = buildChart(daySpans);
        if (this.host.getActivity() != null) {
          callAdapter = new CallListAdapter(this.host.getActivity(), records);
        }
        if (this.host.getActivity() != null) {
          // Records are merged per number, and totalSeconds is already fully summed by this point.
          summaryAdapter =
              new CallSummaryAdapter(this.host.getActivity(), CallRecordUtil.mergeCallsByNumber(records), totalSeconds);
        }

        final long execution3 = SystemClock.elapsedRealtime() - start2;

        Log.i("CALL_TIMER", "t/g xu ly: " + execution3);
        return true;
      }

    } catch (final Exception e) {
      // Any failure, including a params element that is not a Calendar, is reported silently
      // through ACRA, and the task then returns false.
      ACRA.getErrorReporter().handleSilentException(e);

    }
    return false;
  }

  /**
   * Makes one entry per day span, indexed 0, 1, 2 and so on in list order, and labels each with
   * the span's label, so the x labels and y entries line up by index.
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
   * Gives each day span from CalendarUtils the summed call duration from its start to one full day
   * past its end, using the same block setting as the query.
   */
  private static List<WeekSpan> splitByDay(Calendar beginDate, Calendar endDate, List<ContactRecord> records, int block) {
    final List<WeekSpan> daySpans = CalendarUtils.getDaySpans(beginDate.getTimeInMillis(), endDate.getTimeInMillis());
    for (final WeekSpan daySpan : daySpans) {
      final float value =
          CallRecordUtil.sumCallDuration(records, block, daySpan.getStart().getTimeInMillis(), DateUtils.DAY_IN_MILLIS
              + daySpan.getEnd().getTimeInMillis());
      daySpan.setValue(value);
    }

    return daySpans;
  }
}
