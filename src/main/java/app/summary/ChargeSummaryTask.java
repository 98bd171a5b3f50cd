/*
 * Loads traffic for a date range off the UI thread and shows it in a range detail screen as a
 * total, a bar chart with one bar per calendar day, and a per-app list. execute must receive the
 * start and end Calendar. doInBackground writes totalBytes, chartData and adapter, and
 * onPostExecute reads them afterwards on the UI thread. Exceptions are reported silently through
 * ACRA and yield FALSE, which leaves adapter null and passes false to showContent.
 */
package app.summary;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.RangeDetailFragment;
import app.model.AppUsageRecord;
import app.model2.WholeValueFormatter;

import adapter.AppUsageAdapter;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

import fragments.BaseChartFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;

import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

public final class ChargeSummaryTask extends AsyncTask {

    private BaseChartFragment fragment;

    /**
     * Sum of the daily values. It is never reset, which holds because an AsyncTask instance runs
     * once.
     */
    private float totalBytes = 0;
    ListAdapter adapter = null;
    ChartData chartData = null;
    private boolean showProgress;

    public ChargeSummaryTask(BaseChartFragment fragment, boolean showProgress) {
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
        return loadChargeSummary(obj);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The result is always a Boolean. Views are filled only on success and only for a
        // RangeDetailFragment, while showContent below runs regardless.
        if (((Boolean) result) && fragment instanceof RangeDetailFragment) {
            RangeDetailFragment chargeFragment = (RangeDetailFragment) fragment;

            chargeFragment.summaryView.setText(
                    CallTimerUtils.formatBytes((long) totalBytes, 2));
            chargeFragment.barChart.setChartData(chartData);
            chargeFragment.barChart
                    .refreshChart();

            if (adapter != null) {
                chargeFragment.listView.setAdapter(adapter);
            }
        }
        // True only when an adapter exists and has at least one row.
        fragment.showContent(adapter != null && adapter.getCount() > 0 ? true : false);
    }

    private Boolean loadChargeSummary(Object... obj) {
        try {

            // Fewer than two arguments returns FALSE without loading. A non-Calendar argument
            // raises ClassCastException, which the catch reports.
            if (obj.length >= 2) {
                Calendar startCal = (Calendar) obj[0];
                Calendar endCal = (Calendar) obj[1];

                List<AppUsageRecord> appUsages = new ArrayList<>();
                if (fragment.getContext() != null) {
                    // The upper bound is endCal plus 86,400,000 ms, matching the window used for
                    // the adapter. With no context the list stays empty.
                    appUsages = TrafficHelper.getTrafficPerApp(fragment.getContext(),
                            startCal.getTimeInMillis(),
                            endCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                            BaseDetailActivity.typeFilter);
                }
                // Largest total bytes first.
                Collections.sort(appUsages, new DescendingChargeComparator(this));

                // chart data
                LinkedHashMap<Calendar, Float> dailyRecords = loadDailyCharges(startCal, endCal,
                        BaseDetailActivity.typeFilter);
                // LinkedHashMap keeps insertion order, so bars and labels run from the first day
                // to the last.
                chartData = buildChart(dailyRecords);

                // summary data
                for (Map.Entry<Calendar, Float> dailyRecord : dailyRecords.entrySet()) {
                    // The total is built from the daily sums. The adapter gets it cast to long,
                    // dropping any fraction.
                    totalBytes += dailyRecord.getValue();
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

    private static ChartData buildChart(LinkedHashMap<Calendar, Float> dailyRecords) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ChartEntry> yVals = new ArrayList<ChartEntry>();
        for (Map.Entry<Calendar, Float> dailyRecord : dailyRecords.entrySet()) {
            // Calendar.MONTH counts from zero, hence the +1. For example, the 5th day of a
            // Calendar with MONTH 2 is labelled "5/3".
            xVals.add(dailyRecord.getKey().get(Calendar.DAY_OF_MONTH) + "/"
                    + (dailyRecord.getKey().get(Calendar.MONTH) + 1));
            // The x index is the entry count before adding, giving 0, 1, 2, … in step with xVals.
            yVals.add(new ChartEntry(dailyRecord.getValue().floatValue(), yVals.size()));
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

    private LinkedHashMap<Calendar, Float> loadDailyCharges(Calendar startCal, Calendar endCal,
            int[] typeFilter) {
        LinkedHashMap<Calendar, Float> dailyRecords = new LinkedHashMap<Calendar, Float>();
        List<Calendar> dateList = CalendarUtils.getDaysBetween(startCal.getTimeInMillis(),
                endCal.getTimeInMillis());
        for (Calendar date : dateList) {
            // Each day covers its own instant up to 86,400,000 ms later, and the summed traffic is
            // stored as a float.
            dailyRecords.put(date, (float) (TrafficHelper.sumTraffic(fragment.getContext(),
                    date.getTimeInMillis(),
                    date.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                    typeFilter)));
        }
        return dailyRecords;
    }

}
