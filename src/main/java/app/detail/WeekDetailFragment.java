/*
 * Shows call records and a bar chart for one week, picked by weekOffset weeks from the current
 * one. Clicks on the next and previous buttons change weekOffset and call refreshRange.
 * refreshRange rebuilds startDate and endDate, updates the label and next button, and starts a
 * CallMonthChartTask over both dates, held in the inherited loadTask. The options menu shows an
 * icon matching BaseDetailActivity.viewType, and its delete item passes the same dates to
 * WeekDeleteDialogListener.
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

import app.summary.CallMonthChartTask;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class WeekDetailFragment extends BaseChartFragment {
    /**
     * Inclusive last day, six days after startDate; WeekDeleteDialogListener reads it.
     */
    Calendar endDate;
    /**
     * Weeks from the current one: 0 is this week, and the next button keeps it at or below 0.
     */
    int weekOffset = 0;
    Calendar startDate;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private TextView timeText;

    public static WeekDetailFragment newInstance() {
        return new WeekDetailFragment();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);
        setupChart(getContext());
        progressBar = view.findViewById(R.id.prbLoading);
        emptyView = view.findViewById(R.id.txt_no_data);
        timeText = view.findViewById(R.id.txtTime);
        summaryView = view.findViewById(R.id.txtSum);
        nextButton = view.findViewById(R.id.btnNextTime);
        prevButton = view.findViewById(R.id.btnPreviousTime);
        listView = view.findViewById(R.id.lvw_detail);
        listView.addHeaderView(barChart);
        nextButton.setOnClickListener(new WeekNextClickListener(this));
        prevButton.setOnClickListener(new WeekPrevButtonListener(this));
        // The views are found first because refreshRange writes timeText and nextButton and then
        // starts the load.
        refreshRange();
        return view;
    }

    public final void onPause() {
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
    }

    final void refreshRange() {
        startDate = Calendar.getInstance();
        // Whole-week shift from now, then startOfWeek. For example, offset -1 on a Friday goes to
        // last Friday, then to the start of that week.
        startDate.add(Calendar.DATE, weekOffset * 7);
        startDate = CalendarUtils.startOfWeek(startDate);
        endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.DATE, 6);
        timeText.setText(CallTimerUtils.formatDateRange(this.startDate, this.endDate));
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Next appears only once the whole week lies before today.
        if (this.endDate.before(today)) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }
        startLoad(true);
    }

    @Override
    public final void startLoad(boolean show) {
        loadTask = new CallMonthChartTask(this, show);
        loadTask.execute(startDate, endDate);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem itmType = menu.findItem(R.id.action_type_view);
        // The menu may not contain action_type_view, so the icon is set only when the item is
        // found. A viewType of 1 shows ic_group; any other value shows ic_detail.
        if (itmType != null) {
            if (BaseDetailActivity.viewType == 1) {
                itmType.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_group));
            } else {
                itmType.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_detail));
            }
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmDeleteRecord) {
            Calendar calendarStartDate = (Calendar) startDate.clone();
            Calendar calendarEndDate = (Calendar) endDate.clone();
            String dateRanges = CallTimerUtils.formatDate(calendarStartDate) + " - " + CallTimerUtils.formatDate(calendarEndDate);
            String title = String.format(getResources().getString(R.string.sum_delete_all_title), dateRanges);
            new DialogCommon(getActivity()).createConfirmDialog("", title, new WeekDeleteDialogListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void load() {
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Quiet reload, without the progress indicator, only while the week has not ended before
        // today.
        if (!this.endDate.before(today)) {
            startLoad(false);
        }
    }
}
