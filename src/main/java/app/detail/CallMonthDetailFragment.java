/*
 * Shows call records for one billing or calendar month as a bar chart above a list, with buttons
 * that step the period back and forth. The factory stores a month offset and a period type in the
 * arguments, and onCreateView reads them, takes the bill day from preferences for type 2, wires
 * the views and calls refreshView. refreshView rebuilds startDate and endDate from monthOffset,
 * updates the title and next button, and starts a CallChartTask over that range. The delete menu
 * and load() read the same startDate and endDate, which stay null until the first refresh.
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
import com.ixrano.calltimer.util.PrefUtil;
import app.summary.CallChartTask;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class CallMonthDetailFragment extends BaseChartFragment {
    private ImageButton nextButton;
    /**
     * Months relative to the current period; the next listener raises it by one, and
     * updateRangeView may lower it.
     */
    int monthOffset = 0;
    private ImageButton prevButton;
    private TextView timeText;
    private int type;
    /**
     * Day of month on which a billing period starts; it is only set when type is 2.
     */
    private int billDay;

    /**
     * Inclusive bounds of the shown period, both at midnight and rebuilt on every refresh.
     */
    Calendar startDate;
    Calendar endDate;

    public static CallMonthDetailFragment newInstance(int monthOffset, int type) {
        CallMonthDetailFragment fragment = new CallMonthDetailFragment();
        Bundle args = new Bundle();
        args.putInt("addMonth", monthOffset);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);

        // Cấu hình tham số
        Bundle args = getArguments();
        // A missing type defaults to 2, the billing-period mode; type 1 selects calendar months.
        type = args.getInt("type", 2);
        if (type == 2) {
            String billDateStr = PrefUtil.getStringWithDefault(getContext(), "setup_bill_date", getContext().getResources().getString(R.string.pref_bill_date_default));
            // An empty or unparsable preference falls back to tomorrow's day of month, so today
            // being the 14th gives a bill day of 15.
            if (billDateStr == null || billDateStr.trim().isEmpty()) {
                billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
            } else {
                try {
                    billDay = Integer.parseInt(billDateStr);
                } catch (Exception ex) {
                    billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
                }
            }
            // addMonth is read only in billing mode; in calendar mode monthOffset keeps its
            // initial 0.
            monthOffset = args.getInt("addMonth", 0);
        }

        // Setup UI
        setupChart(getContext());

        progressBar = rootView.findViewById(R.id.prbLoading);
        emptyView = rootView.findViewById(R.id.txt_no_data);
        timeText = rootView.findViewById(R.id.txtTime);
        summaryView = rootView.findViewById(R.id.txtSum);
        nextButton = rootView.findViewById(R.id.btnNextTime);
        prevButton = rootView.findViewById(R.id.btnPreviousTime);
        listView = rootView.findViewById(R.id.lvw_detail);

        // setupChart has already run, and barChart becomes the list header so the chart scrolls
        // with the records.
        listView.addHeaderView(barChart);

        nextButton.setOnClickListener(new CallMonthNextListener(this));
        prevButton.setOnClickListener(new WeekPrevClickListener(this));

        refreshView();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void refreshView() {
        if (type == 1) {
            // Logic theo tháng lịch
            startDate = Calendar.getInstance();
            // Setting the day to 1 before shifting months makes the shift land on the first of the
            // target month: offset -1 on 20 March gives 1 February, and the end becomes 1 March
            // minus one day, the last day of February.
            startDate.set(Calendar.DATE, 1);
            startDate.add(Calendar.MONTH, monthOffset);
            startDate = CallTimerUtils.truncateToDay(startDate);

            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.MONTH, 1);
            endDate.add(Calendar.DATE, -1);

            timeText.setText(CallTimerUtils.formatMonthYear(startDate));

            // Logic ẩn hiện nút Next
            Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
            // Next shows only while the whole month lies before today, so the user cannot step
            // past the current period.
            if (endDate.before(today)) {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(false);
            }

            startLoad(true); // Load dữ liệu
        } else {
            // Logic theo ngày cước (Bill Date)
            updateRangeView();
        }
    }

    private void updateRangeView() {
        while (true) {
            startDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            startDate.add(Calendar.MONTH, monthOffset);
            startDate.set(Calendar.DATE, billDay);
            endDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            endDate.add(Calendar.MONTH, monthOffset + 1);
            // A period ends the day before the next one starts: bill day 15, today 20 March and
            // offset 0 give 15 March to 14 April. With today 10 March the start falls after today,
            // so the loop retries with offset -1 and yields 15 February to 14 March.
            endDate.set(Calendar.DATE, billDay - 1);

            // If the start falls after today, monthOffset goes down one and the range is rebuilt;
            // the offset stays changed.
            if (startDate.after(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
                monthOffset--;
            } else {
                break;
            }
        }

        timeText.setText(CallTimerUtils.formatDateRange(startDate, endDate));

        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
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
        // Each call replaces loadTask with a new CallChartTask over the current startDate and
        // endDate.
        loadTask = new CallChartTask(this, isShowLoading);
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
            // The confirmation text shows the period's first and last day joined by a dash.
            String dateText = CallTimerUtils.formatDate(tmpDateFrom) + " - " + CallTimerUtils.formatDate(tmpDateTo);
            String message = String.format(getResources().getString(R.string.sum_delete_all_title), dateText);
            new DialogCommon(getActivity()).createConfirmDialog("", message, new WeekDeleteConfirmListener(this)).show();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void load() {
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // A period that ended before today is not reloaded; otherwise it reloads without the
        // loading indicator.
        if (endDate.before(today)) return;
        startLoad(false);
    }
}
