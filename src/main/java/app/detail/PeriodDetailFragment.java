/*
 * Shows call summaries and a bar chart for a period that is either a calendar month (type 1) or a
 * billing cycle starting on a configured bill day. periodOffset counts months from the current
 * period. The next and previous listeners change it and call updateRange, which recomputes
 * startDate and endDate, sets the label and next button, and starts a CallSummaryTask over both
 * dates. The delete item's PeriodDeleteConfirmListener reads the same two dates.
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

import app.summary.CallSummaryTask;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import com.ixrano.calltimer.util.PrefUtil;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class PeriodDetailFragment extends BaseChartFragment {

    private CallSummaryTask summaryTask;
    Calendar endDate;
    private ImageButton nextButton;
    private ImageButton prevButton;
    Calendar startDate;
    private TextView timeText;
    /**
     * The value 1 selects calendar months; any other value takes the bill-day path in updateRange,
     * though only 2 reads the bill day.
     */
    private int detailType;
    /**
     * Day of the month the billing cycle starts on; it stays 0 unless detailType is 2.
     */
    private int billDay;
    /**
     * Months relative to the current period. adjustRange may lower it permanently, so that the
     * period it lands on starts on or before today.
     */
    int periodOffset = 0;

    /**
     * addMonth seeds periodOffset and type seeds detailType, which defaults to 2 when absent.
     * addMonth is read only when type is 2.
     */
    public static PeriodDetailFragment newInstance(int addMonth, int type) {
        PeriodDetailFragment fragment = new PeriodDetailFragment();
        Bundle args = new Bundle();
        args.putInt("addMonth", addMonth);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String billDateStr;
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);

        detailType = getArguments().getInt("type", 2);
        if (detailType == 2) {
            billDateStr = PrefUtil.getStringWithDefault(getContext(), "setup_bill_date",
                    getContext().getResources().getString(R.string.pref_bill_date_default));
            // A null or blank preference falls back to tomorrow's day of the month, the same as an
            // unparsable one.
            if (billDateStr != null && !billDateStr.trim().isEmpty()) {
                try {
                    billDay = Integer.parseInt(billDateStr);
                } catch (Exception e) {
                    // The fallback is tomorrow's day of the month;
                    // for example, on the 31st it becomes 32.
                    billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
                }
            } else {
                billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
            }
            periodOffset = getArguments().getInt("addMonth", 0);
        }
        setupChart(getContext());
        progressBar = view.findViewById(R.id.prbLoading);
        emptyView = view.findViewById(R.id.txt_no_data);
        timeText = view.findViewById(R.id.txtTime);
        summaryView = view.findViewById(R.id.txtSum);
        nextButton = view.findViewById(R.id.btnNextTime);
        prevButton = view.findViewById(R.id.btnPreviousTime);
        listView = view.findViewById(R.id.lvw_detail);
        // setupChart has already run above, before barChart is attached as the list header. The
        // views are found before updateRange because it writes timeText and nextButton.
        listView.addHeaderView(barChart);
        nextButton.setOnClickListener(new PeriodNextClickListener(this));
        prevButton.setOnClickListener(new PeriodPrevClickListener(this));
        updateRange();
        return view;
    }

    final void updateRange() {
        Calendar today;
        if (detailType == 1) {
            startDate = Calendar.getInstance();
            // The date is pinned to the 1st before the month shift, so that
            // shifting from the 31st cannot overflow into the next month.
            startDate.set(Calendar.DATE, 1);
            startDate.add(Calendar.MONTH, periodOffset);
            startDate = CallTimerUtils.truncateToDay(startDate);
            // For example, with offset -1 in April, start is 1 March and end is 1 April minus one
            // day, which is 31 March.
            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.MONTH, 1); // add one month
            endDate.add(Calendar.DATE, -1); // subtract one day
            timeText.setText(CallTimerUtils.formatMonthYear(startDate));
            today = CallTimerUtils.truncateToDay(Calendar.getInstance());
            // Next is offered only once the whole period lies before today, which keeps the
            // buttons from reaching future periods.
            if (endDate.before(today)) {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(false);
            }
            startLoad(true);
            return;
        }
        adjustRange();
    }

    /**
     * Bill-day mode: start is the bill day in the month shifted by periodOffset, and end is the
     * day before the bill day one month later. Example: with today 10 Mar, billDay 15 and offset
     * 0, the start of 15 Mar is after today, so the offset becomes -1 and the range is 15 Feb to
     * 14 Mar.
     */
    private void adjustRange() {
        // Repeats with an earlier period until the start is not after today, so the period shown
        // first is the one holding today.
        while (true) {
            this.startDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            startDate.add(Calendar.MONTH, periodOffset); // shift by the period offset
            startDate.set(Calendar.DATE, billDay); // set date start for bill date
            this.endDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            this.endDate.add(Calendar.MONTH, periodOffset + 1); // period ends in the following month
            endDate.set(Calendar.DATE, billDay - 1); // day before the bill date
            if(startDate.after(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
                periodOffset--;
                continue;
            }
            break;
        }
        timeText.setText(CallTimerUtils.formatDateRange(startDate, endDate));
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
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
        summaryTask = new CallSummaryTask(this, show);
        summaryTask.execute(startDate, endDate);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmDeleteRecord) {
            // The dates are cloned so that formatDate receives copies, not the fields the delete
            // listener later reads.
            Calendar calendarStartDate = (Calendar) startDate.clone();
            Calendar calendarEndDate = (Calendar) endDate.clone();
            String dateRanges = CallTimerUtils.formatDate(calendarStartDate) + " - " + CallTimerUtils.formatDate(calendarEndDate);
            String title = String.format(getResources().getString(R.string.sum_delete_all_title), dateRanges);
            new DialogCommon(getActivity()).createConfirmDialog("", title, new PeriodDeleteConfirmListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void load() {
        // Quiet reload, without the progress indicator, only while the period has not ended before
        // today.
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        if (!this.endDate.before(today)) {
            startLoad(false);
        }
    }
}
