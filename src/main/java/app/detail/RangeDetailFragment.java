/*
 * Shows charge summaries and a bar chart for one week, picked by rangeOffset weeks from the
 * current one. onCreateView finds the views, attaches the chart as the list header, wires
 * RangeNextClickListener and RangePrevClickListener, and calls refreshRange. Each click changes
 * rangeOffset and calls refreshRange again, which sets startDate, endDate, the label and the next
 * button, then runs a ChargeSummaryTask over both dates. The delete item hands the same dates to
 * RangeDeleteConfirmListener through a confirm dialog.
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

import app.summary.ChargeSummaryTask;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class RangeDetailFragment extends BaseChartFragment {

    private ChargeSummaryTask summaryTask;
    Calendar endDate;
    private ImageButton nextButton;
    private ImageButton prevButton;
    Calendar startDate;
    private TextView timeText;
    /**
     * Weeks from the current one: 0 is this week and negative values are past weeks.
     */
    int rangeOffset = 0;

    public static RangeDetailFragment newInstance() {
        return new RangeDetailFragment();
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
        nextButton.setOnClickListener(new RangeNextClickListener(this));
        prevButton.setOnClickListener(new RangePrevClickListener(this));
        refreshRange();
        return view;
    }

    final void refreshRange() {
        startDate = Calendar.getInstance();
        // Shifting now by whole weeks before snapping with startOfWeek lands in the target week
        // whatever weekday today is. For example, offset -2 on a Thursday goes to the Thursday two
        // weeks back, then to the start of that week.
        startDate.add(Calendar.DATE, rangeOffset * 7);
        startDate = CalendarUtils.startOfWeek(startDate);
        endDate = (Calendar) startDate.clone();
        // Six more days make the inclusive end, giving seven days in all.
        endDate.add(Calendar.DATE, 6);
        timeText.setText(CallTimerUtils.formatDateRange(this.startDate, this.endDate));

        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Next is shown only when the week lies wholly before today, so the buttons never push
        // rangeOffset above 0.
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
        summaryTask = new ChargeSummaryTask(this, show);
        summaryTask.execute(startDate, endDate);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmDeleteRecord) {
            Calendar calendarStartDate = (Calendar) startDate.clone();
            Calendar calendarEndDate = (Calendar) endDate.clone();
            String dateRanges = CallTimerUtils.formatDate(calendarStartDate) + " - " + CallTimerUtils.formatDate(calendarEndDate);
            String title = String.format(getResources().getString(R.string.sum_delete_all_title), dateRanges);
            new DialogCommon(getActivity()).createConfirmDialog("", title, new RangeDeleteConfirmListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void load() {
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Quiet reload, without the progress indicator, only while the week reaches today or
        // later.
        if (!this.endDate.before(today)) {
            startLoad(false);
        }
    }
}
