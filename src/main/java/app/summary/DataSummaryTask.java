/*
 * Loads per-app traffic for a single day off the UI thread and shows the total and the app list in
 * a month detail screen, with no chart. execute needs that day's Calendar as its first argument,
 * and the window runs from its instant to one day later. totalBytes and adapter are written in the
 * background and read by onPostExecute on the UI thread. Exceptions are reported silently through
 * ACRA and give FALSE.
 */
package app.summary;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListAdapter;

import app.detail.MonthDetailFragment;
import app.model.AppUsageRecord;

import adapter.AppUsageAdapter;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficHelper;

import fragments.BaseChartFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;

public final class DataSummaryTask extends AsyncTask {

    private BaseChartFragment fragment;

    private float totalBytes = 0;
    ListAdapter adapter = null;
    private boolean showProgress;

    public DataSummaryTask(BaseChartFragment fragment, boolean showProgress) {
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
        return loadDataSummary(obj);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The result is always a Boolean. Views are filled only on success for a
        // MonthDetailFragment, while showContent below runs in every case.
        if (((Boolean) result) && fragment instanceof MonthDetailFragment) {
            MonthDetailFragment dataFragment = (MonthDetailFragment) fragment;
            dataFragment.summaryView.setText(CallTimerUtils.formatBytes((long) totalBytes, 2));
            if (adapter != null) {
                dataFragment.listView.setAdapter(adapter);
            }
        }
        // A failed load leaves adapter null, so this passes false. An adapter with zero rows also
        // passes false.
        fragment.showContent(adapter != null && adapter.getCount() > 0 ? true : false);
    }

    private Boolean loadDataSummary(Object... obj) {
        try {

            // Only the first argument is read. An empty call returns FALSE.
            if (obj.length > 0) {
                Calendar startCal = (Calendar) obj[0];
                List<AppUsageRecord> appUsages = new ArrayList<>();
                if (fragment.getContext() != null) {
                    appUsages = TrafficHelper.getTrafficPerApp(fragment.getContext(),
                            startCal.getTimeInMillis(),
                            startCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                            BaseDetailActivity.typeFilter);
                }
                // Apps with the most total bytes come first, so the adapter lists them in that
                // order.
                Collections.sort(appUsages, new DescendingAmountComparator(this));

                for (AppUsageRecord usage : appUsages) {
                    // Sums the byte counts; they are cast to long later for
                    // formatting and for the adapter's share calculations.
                    totalBytes += usage.getTotalBytes();
                }
                if (fragment.getActivity() != null) {
                    adapter = new AppUsageAdapter(fragment.getActivity(), appUsages,
                            startCal.getTimeInMillis(),
                            startCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS,
                            BaseDetailActivity.typeFilter, (long) totalBytes);
                }
                return Boolean.TRUE;
            }
        } catch (Exception e) {
            ACRA.getErrorReporter().handleSilentException(e);
        }
        return Boolean.FALSE;

    }

}
