/*
 * Shows SMS activity for one week as a bar chart above a list, with buttons that step a week at a
 * time. updateWeekView moves today by weekOffset weeks, applies CalendarUtils.startOfWeek, sets a
 * seven-day range, updates the title and next button, and starts an SmsSummaryTask over it. The
 * delete menu, SmsWeekDeleteConfirm and load() all reuse the same startDate and endDate.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import app.summary.SmsSummaryTask;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class SmsWeekDetailFragment extends BaseChartFragment {
    private ImageButton nextButton;
    private ImageButton prevButton;
    /**
     * Weeks relative to the current one; each listener changes it by one.
     */
    int weekOffset = 0;
    private TextView timeText;

    Calendar startDate;
    Calendar endDate;

    public static SmsWeekDetailFragment newInstance() {
        return new SmsWeekDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);

        setupChart(getContext());
        progressBar = rootView.findViewById(R.id.prbLoading);
        emptyView = rootView.findViewById(R.id.txt_no_data);
        timeText = rootView.findViewById(R.id.txtTime);
        summaryView = rootView.findViewById(R.id.txtSum);
        nextButton = rootView.findViewById(R.id.btnNextTime);
        prevButton = rootView.findViewById(R.id.btnPreviousTime);
        listView = rootView.findViewById(R.id.lvw_detail);
        listView.addHeaderView(barChart);

        nextButton.setOnClickListener(new SmsWeekNextListener(this));
        prevButton.setOnClickListener(new SmsWeekPrevListener(this));

        updateWeekView();
        return rootView;
    }

    void updateWeekView() {
        startDate = Calendar.getInstance();
        // Shifting by weekOffset * 7 days moves into the target week before startOfWeek is
        // applied; offset -1 moves back seven days.
        startDate.add(Calendar.DATE, weekOffset * 7);
        startDate = CalendarUtils.startOfWeek(startDate);
        endDate = (Calendar) startDate.clone();
        // Start plus six days gives an inclusive seven-day range.
        endDate.add(Calendar.DATE, 6);

        timeText.setText(CallTimerUtils.formatDateRange(startDate, endDate));

        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Next is shown only once the week ends before today, so the view never moves into the
        // future.
        if (endDate.before(today)) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }

        startLoad(true);
    }

    @Override
    public void startLoad(boolean isShowLoading) {
        // Each call replaces loadTask with a new SmsSummaryTask for the current range.
        loadTask = new SmsSummaryTask(this, isShowLoading);
        loadTask.execute(startDate, endDate);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItemSwipeView = menu.findItem(R.id.action_type_view);
        if (menuItemSwipeView != null) {
            // The view-type item shows the group icon when the shared viewType is 1 and the detail
            // icon otherwise.
            if (BaseDetailActivity.viewType == 1) {
                menuItemSwipeView.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_group));
            } else {
                menuItemSwipeView.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_detail));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.itmDeleteRecord) {
            Calendar tmpDateFrom = (Calendar) startDate.clone();
            Calendar tmpDateTo = (Calendar) endDate.clone();
            // The confirmation text shows the week's first and last day joined by a dash.
            String dateText = CallTimerUtils.formatDate(tmpDateFrom) + " - " + CallTimerUtils.formatDate(tmpDateTo);
            String message = String.format(getResources().getString(R.string.sum_delete_all_title), dateText);

            new DialogCommon(getActivity()).createConfirmDialog("", message, new SmsWeekDeleteConfirm(this)).show();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void load() {
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // A week that ended before today is not reloaded; otherwise it reloads without the loading
        // indicator.
        if (endDate.before(today)) return;
        startLoad(false);
    }
}
