/*
 * Loads traffic for a date range off the UI thread and shows it in a period detail screen as a
 * total, a bar chart with one bar per week span, and a per-app list. execute must receive the
 * start and end Calendar. doInBackground fills the totalBytes, chartData and adapter fields, and
 * onPostExecute reads them back afterwards on the UI thread. Any exception while loading is
 * reported silently through ACRA and gives a FALSE result, so the fragment gets no list and
 * showContent(false).
 */
package app.summary;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.PeriodDetailFragment;
import app.model.AppUsageRecord;
import app.model2.WholeValueFormatter;

import adapter.AppUsageAdapter;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;
import com.ixrano.calltimer.util.WeekSpan;

import fragments.BaseChartFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;

import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

public final class CallSummaryTask extends AsyncTask {

    private BaseChartFragment fragment;

    /**
     * Running sum of the weekly values. It is never reset, which works because an AsyncTask
     * instance can execute only once.
     */
    private float totalBytes = 0;
    ListAdapter adapter = null;
    ChartData chartData = null;
    private boolean showProgress;

    public CallSummaryTask(BaseChartFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            fragment.showLoading();
        }
    }

    @Override
    protected Object doInBackground(Object... obj) {
        return loadCallSummary(obj);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The result is always the Boolean from loadCallSummary. Views are filled only on success
        // and only for a PeriodDetailFragment, but the showContent call below runs in every case.
        if (((Boolean) result) && fragment instanceof PeriodDetailFragment) {
            PeriodDetailFragment callFragment = (PeriodDetailFragment) fragment;

            callFragment.summaryView.setText(
                    CallTimerUtils.formatBytes((long) totalBytes, 2));
            callFragment.barChart.setChartData(chartData);
            callFragment.barChart
                    .refreshChart();

            if (adapter != null) {
                callFragment.listView.setAdapter(adapter);
            }
        }
        // Content shows only when an adapter was built and has at least one row. A failed load
        // leaves adapter null, so this passes false.
        fragment.showContent(adapter != null && adapter.getCount() > 0 ? true : false);
    }

    private Boolean loadCallSummary(Object... obj) {
        try {

            // With fewer than two arguments nothing is loaded and FALSE is returned. A
            // non-Calendar argument throws ClassCastException, which the catch reports.
            if (obj.length >= 2) {
                Calendar startCal = (Calendar) obj[0];
                Calendar endCal = (Calendar) obj[1];

                List<AppUsageRecord> appUsages = new ArrayList<>();
                if (fragment.getContext() != null) {
                    // The end bound is DAY_IN_MILLIS (86,400,000 ms) past endCal's instant.
                    // Without a context the list stays empty and the steps below still run.
                    appUsages = TrafficHelper.getTrafficPerApp(fragment.getContext(),
                            startCal.getTimeInMillis(),
                            endCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                            BaseDetailActivity.typeFilter);
                }
                // Puts apps with the most total bytes first.
                Collections.sort(appUsages, new DescendingCostComparator(this));

                // chart data
                List<WeekSpan> dailyRecords = loadDailyRecords(startCal, endCal,
                        BaseDetailActivity.typeFilter);
                chartData = buildChart(dailyRecords);

                // summary data
                for (WeekSpan weekSpan : dailyRecords) {
                    // The total comes from the weekly sums, not from the per-app records. The
                    // adapter receives it as a long, so any fraction is dropped.
                    totalBytes += weekSpan.getValue();
                }
                if (fragment.getActivity() != null) {
                    adapter = new AppUsageAdapter(fragment.getActivity(), appUsages,
                            startCal.getTimeInMillis(),
                            endCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                            BaseDetailActivity.typeFilter, (long) totalBytes);
                }
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().handleSilentException(e);
        }
        return Boolean.FALSE;
    }

    private static ChartData buildChart(List<WeekSpan> dailyRecords) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ChartEntry> yVals = new ArrayList<ChartEntry>();
        for (WeekSpan weekSpan : dailyRecords) {
            xVals.add(weekSpan.getLabel());
            // The x index is the list size before the add, so entries get 0, 1, 2, … and line up
            // with the label at the same position in xVals.
            yVals.add(new ChartEntry(weekSpan.getValue().floatValue(), yVals.size()));
        }

        // create a dataset
        ChartDataSet set1 = new ChartDataSet(yVals, "");
        set1.setColor(Color.rgb(234, 67, 53));
        set1.setValueFormatter(new WholeValueFormatter());
        set1.prepare();

        ArrayList<ChartDataSet> dataSets = new ArrayList<ChartDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        return new ChartData(xVals, dataSets);
    }

    private List<WeekSpan> loadDailyRecords(Calendar startCal, Calendar endCal,
            int[] typeFilter) {
        // Each span's value is the traffic summed from its start to one day past its end.
        List<WeekSpan> weekSpans = CalendarUtils.getWeeksBetween(startCal.getTimeInMillis(),
                endCal.getTimeInMillis());
        for (WeekSpan weekSpan : weekSpans) {
            weekSpan.setValue(
                    Float.valueOf(TrafficHelper.sumTraffic(fragment.getContext(),
                            weekSpan.getStart().getTimeInMillis(),
                            weekSpan.getEnd().getTimeInMillis()
                                    + DateUtils.DAY_IN_MILLIS,
                            typeFilter)));
        }
        return weekSpans;
    }

}
