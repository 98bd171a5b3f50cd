/*
 * Shows the call records of a single day in a list, with buttons that move one day back or
 * forward. updateDisplay derives selectedDate from today and dayOffset, updates the title and next
 * button, and starts a CallDetailTask for that day. The next and previous listeners change
 * dayOffset and call updateDisplay again, while the delete menu and load() read the same
 * selectedDate.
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
import app.summary.CallDetailTask;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class DayDetailFragment extends BaseChartFragment {
    private ImageButton nextButton;
    /**
     * Days relative to today: 0 is today and -1 is yesterday.
     */
    int dayOffset = 0;
    private ImageButton prevButton;
    private TextView timeText;

    /**
     * Midnight of the shown day, recomputed by each updateDisplay.
     */
    Calendar selectedDate;

    public static DayDetailFragment newInstance() {
        return new DayDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);
        progressBar = rootView.findViewById(R.id.prbLoading);
        emptyView = rootView.findViewById(R.id.txt_no_data);
        timeText = rootView.findViewById(R.id.txtTime);
        summaryView = rootView.findViewById(R.id.txtSum);
        // Adds 30 pixels of bottom padding under the summary text; this fragment adds no chart
        // header to the list.
        summaryView.setPadding(0, 0, 0, 30);
        nextButton = rootView.findViewById(R.id.btnNextTime);
        prevButton = rootView.findViewById(R.id.btnPreviousTime);
        listView = rootView.findViewById(R.id.lvw_detail);

        nextButton.setOnClickListener(new DayNextListener(this));
        prevButton.setOnClickListener(new DayPrevListener(this));

        updateDisplay();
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

    void updateDisplay() {
        // Shifting before truncating keeps selectedDate at the start of the target day: offset -2
        // on 20 March gives 18 March 00:00.
        selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.DATE, dayOffset);
        selectedDate = CallTimerUtils.truncateToDay(selectedDate);
        getContext();
        timeText.setText(CallTimerUtils.formatDayAndDate(selectedDate));

        // Logic ẩn/hiện nút Next
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Next appears only for days before today, so the view never moves into the future.
        if (selectedDate.before(today)) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }

        startLoad(true);
    }

    /**
     * Starts a new CallDetailTask for selectedDate; each call replaces loadTask with a fresh task.
     */
    @Override
    public void startLoad(boolean isShowLoading) {
        loadTask = new CallDetailTask(this, isShowLoading);
        loadTask.execute(selectedDate);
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
        int id = item.getItemId();
        if (id == R.id.itmDeleteRecord) {
            // CallDayDeleteConfirm reads selectedDate when the user answers, so the day it deletes
            // is the day shown here.
            String dateText = CallTimerUtils.formatDate(selectedDate);
            String message = String.format(getResources().getString(R.string.sum_delete_all_title_day), dateText);

            new DialogCommon(getActivity())
                    .createConfirmDialog("", message, new CallDayDeleteConfirm(this)).show();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void load() {
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Past days are not reloaded; today is refreshed without the loading indicator.
        if (selectedDate.before(today)) return;
        startLoad(false);
    }
}
