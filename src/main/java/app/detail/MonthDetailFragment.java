/*
 * Shows the records of one calendar day, chosen as today shifted by monthOffset days, with a day
 * label, previous and next buttons and a delete menu item. onCreateView finds the views, wires
 * MonthNextClickListener and MonthPrevClickListener, then calls refreshMonth. Each click changes
 * monthOffset and calls refreshMonth again, which recomputes startDate and starts a
 * DataSummaryTask for that day. The delete item opens a confirm dialog whose
 * MonthDeleteConfirmListener reads startDate from this fragment.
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

import app.summary.DataSummaryTask;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CalendarUtils;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.DialogCommon;
import fragments.BaseChartFragment;

import java.util.Calendar;

public final class MonthDetailFragment extends BaseChartFragment {

    private DataSummaryTask summaryTask;
    /**
     * Start of the shown day, package-visible so MonthDeleteConfirmListener can read it;
     * refreshMonth replaces it with a new Calendar on every call.
     */
    Calendar startDate;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private TextView timeText;
    /**
     * Days from today: 0 is today and -1 is yesterday. The next button is hidden once the day
     * reaches today, so the buttons do not take it past 0.
     */
    int monthOffset = 0;

    public static MonthDetailFragment newInstance() {
        return new MonthDetailFragment();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        setHasOptionsMenu(true);
        progressBar = view.findViewById(R.id.prbLoading);
        emptyView = view.findViewById(R.id.txt_no_data);
        timeText = view.findViewById(R.id.txtTime);
        summaryView = view.findViewById(R.id.txtSum);
        summaryView.setPadding(0, 0, 0, 30);
        nextButton = view.findViewById(R.id.btnNextTime);
        prevButton = view.findViewById(R.id.btnPreviousTime);
        listView = view.findViewById(R.id.lvw_detail);
        nextButton.setOnClickListener(new MonthNextClickListener(this));
        prevButton.setOnClickListener(new MonthPrevClickListener(this));
        // The views must already be found here, because refreshMonth writes timeText and
        // nextButton.
        refreshMonth();
        return view;
    }

    final void refreshMonth() {
        startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, monthOffset);
        startDate = CallTimerUtils.truncateToDay(startDate);
        timeText.setText(CallTimerUtils.formatDayAndDate(this.startDate));
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Next is offered only for past days. At offset 0 the day equals today, so the button is
        // hidden and disabled.
        if(startDate.before(today)) {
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
        summaryTask = new DataSummaryTask(this, show);
        summaryTask.execute(startDate);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmDeleteRecord) {
            String title = String.format(getResources().getString(R.string.sum_delete_all_title),
                    CallTimerUtils.formatDayAndDate(startDate));
            new DialogCommon(getActivity()).createConfirmDialog("", title, new MonthDeleteConfirmListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void load() {
        // Quiet reload, without the progress indicator, only while the shown day is today or
        // later.
        Calendar today = CallTimerUtils.truncateToDay(Calendar.getInstance());
        if (!this.startDate.before(today)) {
            startLoad(false);
        }
    }
}
