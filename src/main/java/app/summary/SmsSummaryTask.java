/*
 * Loads SMS records for a date range off the UI thread and shows them in an SMS week detail
 * screen. It shows a count, a bar chart of messages per day, and one of two lists: each message,
 * or messages merged by address. execute must receive the start and end Calendar. doInBackground
 * fills smsCount, chartData and both adapters, and onPostExecute draws the chart and calls
 * showTab, which picks the list from the view type. Exceptions are reported silently through ACRA
 * and yield FALSE.
 */
package app.summary;

import adapter.CallLogAdapter;
import adapter.SmsLogAdapter;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.SmsWeekDetailFragment;
import app.model.ThreadRecord;
import app.model2.DecimalValueFormatter;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

import fragments.BaseChartFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.acra.ACRA;

import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

public final class SmsSummaryTask extends BaseLoadTask {

    private BaseChartFragment fragment;

    /**
     * Holds the number of messages loaded, stored as a float for formatting and for the summary
     * adapter.
     */
    private float smsCount = 0;
    ListAdapter smsAdapter = null;
    ListAdapter summaryAdapter = null;
    ChartData chartData = null;
    private boolean showProgress;

    public SmsSummaryTask(BaseChartFragment fragment, boolean showProgress) {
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
        return loadSmsSummary(obj);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs only on success for an SmsWeekDetailFragment. Otherwise nothing is shown, not even
        // showContent.
        if (((Boolean) result) && fragment instanceof SmsWeekDetailFragment) {
            SmsWeekDetailFragment smsFragment = (SmsWeekDetailFragment) fragment;

            smsFragment.summaryView.setText(CallTimerUtils.formatFloat(smsCount, 1) + " sms");
            // The chart is cleared before new data is set and refreshed.
            smsFragment.barChart.clearChart();
            smsFragment.barChart.setChartData(chartData);
            smsFragment.barChart
                    .refreshChart();
            showTab(BaseDetailActivity.viewType);
        }
    }

    private Boolean loadSmsSummary(Object... obj) {
        try {

            // Fewer than two arguments returns FALSE without loading. A non-Calendar argument
            // throws ClassCastException, which the catch reports.
            if (obj.length >= 2) {
                Calendar startCal = (Calendar) obj[0];
                Calendar endCal = (Calendar) obj[1];

                List<ThreadRecord> smsList = new ArrayList<>();
                if (fragment.getContext() != null) {
                    // The window ends one day (86,400,000 ms) past endCal. Without a context the
                    // list stays empty, which gives a count of zero and zero-height bars.
                    smsList = CallRecordUtil.listSmsByTypes(fragment.getContext(),
                            BaseDetailActivity.typeFilter, startCal.getTimeInMillis(),
                            endCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                }

                // summary
                smsCount = smsList.size();

                // chart data
                LinkedHashMap<Calendar, Long> dailyRecords = groupByDay(startCal, endCal, smsList);
                // Built in day order because groupByDay fills a LinkedHashMap.
                chartData = buildChart(dailyRecords);

                // list data
                if (fragment.getActivity() != null) {
                    // One row per loaded record.
                    smsAdapter = new CallLogAdapter(fragment.getActivity(), smsList);
                }

                // total summary data
                if (fragment.getActivity() != null) {
                    // Rows are records merged by address. The count is passed along with them.
                    summaryAdapter = new SmsLogAdapter(fragment.getActivity(),
                            R.layout.item_sum_detail, CallRecordUtil.mergeSmsByAddress(smsList), smsCount);
                }
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().handleSilentException(e);
        }
        return Boolean.FALSE;
    }

    private static ChartData buildChart(LinkedHashMap<Calendar, Long> dailyRecords) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<ChartEntry> yVals = new ArrayList<ChartEntry>();
        for (Map.Entry<Calendar, Long> record : dailyRecords.entrySet()) {
            // MONTH is zero-based, so a date on the 9th with MONTH 11 is labelled "9/12".
            xVals.add(record.getKey().get(Calendar.DAY_OF_MONTH) + "/"
                    + (record.getKey().get(Calendar.MONTH) + 1));
            // The x index is the entry count before adding: 0, 1, 2, …
            yVals.add(new ChartEntry(record.getValue(), yVals.size()));
        }

        // create a dataset
        ChartDataSet set1 = new ChartDataSet(yVals, "");
        set1.setColor(Color.rgb(234, 67, 53));
        set1.setValueFormatter(new DecimalValueFormatter());
        set1.prepare();

        ArrayList<ChartDataSet> dataSets = new ArrayList<ChartDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        return new ChartData(xVals, dataSets);
    }

    private static LinkedHashMap<Calendar, Long> groupByDay(Calendar startCal, Calendar endCal,
            List<ThreadRecord> smsList) {
        LinkedHashMap<Calendar, Long> dailyRecords = new LinkedHashMap<Calendar, Long>();
        List<Calendar> dateList = CalendarUtils.getDaysBetween(startCal.getTimeInMillis(),
                endCal.getTimeInMillis());
        for (Calendar date : dateList) {
            // Counts the already loaded messages that fall in each day's window of 86,400,000 ms,
            // without querying again.
            dailyRecords.put(date, CallRecordUtil.countSmsInRange(smsList, date.getTimeInMillis(),
                    date.getTimeInMillis() + DateUtils.DAY_IN_MILLIS));
        }
        return dailyRecords;
    }

    @Override
    public void showTab(int viewType) {
        // View type 1 shows the per-message list, and any other value shows the merged summary.
        // Content is shown only if the chosen adapter exists and has rows.
        if (viewType == 1) {
            if (smsAdapter != null) {
                fragment.listView.setAdapter(smsAdapter);
            }
            fragment.showContent(
                    smsAdapter != null && smsAdapter.getCount() > 0 ? true : false);
        } else {
            if (summaryAdapter != null) {
                fragment.listView.setAdapter(summaryAdapter);
            }
            fragment.showContent(
                    summaryAdapter != null && summaryAdapter.getCount() > 0 ? true : false);
        }
    }

}
