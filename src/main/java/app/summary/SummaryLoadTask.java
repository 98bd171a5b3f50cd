/*
 * Builds the billing summary rows off the UI thread and puts them in the fragment's RecyclerView,
 * swapping the progress bar for the list. execute needs start and end Calendars plus two Integers:
 * addMonth and billDate. Both are kept in fields so the click listener can forward them to the
 * detail screens. Rows come from preferences: a call block time and a comma-separated list of
 * indicators.
 */
package app.summary;

import adapter.SummaryItemAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.View;

import app.model2.SummaryItem;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.PrefUtil;

import fragments.BillingSummaryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class SummaryLoadTask extends AsyncTask {

    Activity activity;
    private BillingSummaryFragment fragment;
    List<SummaryItem> items = new ArrayList<SummaryItem>();
    private boolean showProgress;
    int addMonth;
    int billDate;

    public SummaryLoadTask(BillingSummaryFragment fragment, boolean showProgress) {
        // The activity is captured here, when the task is created, and is used for preferences,
        // resources and starting detail screens.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object... obj) {
        // With fewer than four arguments, items stays the empty initial list and FALSE is
        // returned.
        if (obj.length >= 4) {
            Calendar startCal = (Calendar) obj[0];
            Calendar endCal = (Calendar) obj[1];
            addMonth = (Integer) obj[2];
            billDate = (Integer) obj[3];

            int callBlockTime = PrefUtil.getInt(activity, "setup_call_block", Integer.parseInt(
                    activity.getResources()
                            .getString(R.string.pref_block_default)));
            String indicatorPref = PrefUtil.getString(activity, "setup_indicators");
            if (indicatorPref == null || indicatorPref.isEmpty()) {
                // An empty or missing preference falls back to indicators 1, 3 and 5.
                indicatorPref = "1,3,5";
            }
            // Spaces are stripped before splitting, so " 1, 3,5" becomes ["1", "3", "5"].
            List<String> indicators = Arrays.asList(indicatorPref.replace(" ", "").split(","));

            // The end bound is one day (86,400,000 ms) past endCal. Each item then computes its
            // own usage in the loop below.
            items = SummaryItem.buildItems(activity, callBlockTime, startCal.getTimeInMillis(),
                    endCal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS, indicators);
            for (SummaryItem item : items) {
                item.computeUsage(activity);
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs whatever the result was. After a FALSE result the adapter gets an empty list, and
        // the progress bar is still hidden.
        SummaryItemAdapter adapter = new SummaryItemAdapter(items, activity);
        fragment.recyclerView.setAdapter(adapter);
        // The listener is set through a static method on the adapter class. It reads addMonth and
        // billDate back from this task.
        SummaryItemAdapter.setSummaryItemClickListener(new SummaryItemClickListener(this, adapter));

        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);

        super.onPostExecute(result);
    }

}
