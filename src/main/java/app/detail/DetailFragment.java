/*
 * Loads a detail list for one day through SmsDetailTask and shows it under a date header with next
 * and previous buttons. dayOffset counts days from today. NextTimeClickListener changes dayOffset
 * and then calls refreshDateView. refreshDateView rebuilds date from the offset, updates the
 * header and the next button, and starts a load for that day. load skips reloading past days, and
 * the delete menu item opens a confirmation that names the shown day.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.summary.SmsDetailTask;
import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.DialogCommon;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class DetailFragment extends BaseChartFragment {
    private TextView timeText;
    private ImageButton nextButton;
    private ImageButton prevButton;
    /**
     * Days relative to today: 0 is today and -1 is yesterday. It is package-private so listeners
     * in this package can change it before they call refreshDateView.
     */
    int dayOffset = 0;
    /**
     * Start of the shown day, rebuilt by refreshDateView. It stays null until onCreateView has
     * run, so startLoad and load need the view to exist first.
     */
    Calendar date;

    public static DetailFragment newInstance() {
        DetailFragment fragment = new DetailFragment();
        return fragment;
    }

    /**
     * progressBar, emptyView, summaryView and listView are inherited fields. refreshDateView runs
     * last because it uses timeText and nextButton and starts the first load.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);
        progressBar = (ProgressBar) view.findViewById(R.id.prbLoading);
        emptyView = (TextView) view.findViewById(R.id.txt_no_data);
        timeText = (TextView) view.findViewById(R.id.txtTime);
        summaryView = (TextView) view.findViewById(R.id.txtSum);
        summaryView.setPadding(0, 0, 0, 30);
        nextButton = (ImageButton) view.findViewById(R.id.btnNextTime);
        prevButton = (ImageButton) view.findViewById(R.id.btnPreviousTime);
        listView = (ListView) view.findViewById(R.id.lvw_detail);
        nextButton.setOnClickListener(new NextTimeClickListener(this));
        prevButton.setOnClickListener(new DayPrevStepListener(this));
        refreshDateView();
        return view;
    }

    final void refreshDateView() {
        date = Calendar.getInstance();
        // An offset of -3 steps back three days and crosses month and year boundaries.
        date.add(Calendar.DATE, dayOffset);
        date = CallTimerUtils.truncateToDay(date);
        getContext();
        timeText.setText(CallTimerUtils.formatDayAndDate(date));
        // The next button shows only for days before today. At offset 0 it is hidden and disabled,
        // so NextTimeClickListener cannot move past today from there. At offset -1 (yesterday) it
        // is visible.
        if (date.before(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }

        startLoad(true);
    }

    /**
     * Each call builds a new SmsDetailTask for the current date and stores it in loadTask,
     * replacing the previous reference.
     */
    @Override public final void startLoad(boolean showProgress) {
        loadTask = new SmsDetailTask(this, showProgress);
        loadTask.execute(date);
    }

    @Override public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_type_view);
        if (item != null) {
            // viewType 1 selects the group icon and any other value selects the detail icon.
            if (BaseDetailActivity.viewType == 1) {
                item.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_group));
            } else {
                item.setIcon(CallTimerUtils.getDrawableCompat(getContext(), R.drawable.ic_detail));
            }
        }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.itmDeleteRecord) {
            // The dialog title is empty and its message is the day-delete string filled with the
            // formatted shown date. DaySmsDeleteConfirm receives this fragment.
            String msg = String.format(getResources().getString(R.string.sum_delete_all_title_day), CallTimerUtils.formatDate(date));
            new DialogCommon(getActivity()).createConfirmDialog("", msg, new DaySmsDeleteConfirm(this)).show();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public final void load() {
        // only the current day keeps changing, so older days are not reloaded
        if (!date.before(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
            startLoad(false);
        }
    }
}
