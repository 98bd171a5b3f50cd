/*
 * Shows a summary for one billing period at a time; a period runs from the configured bill day of
 * one month to the day before it in the next. For section 2, onCreateView inflates the layout,
 * reads the bill day preference and calls loadData. loadData derives startDate and endDate from
 * monthOffset and billDay and starts a SummaryLoadTask with them. The next and previous listeners
 * shift monthOffset and call loadData again. A local broadcast receiver, registered while the view
 * exists, reruns the task for the shown period, and onDestroy cancels the task last started.
 */
package fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.summary.SummaryLoadTask;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import java.util.Calendar;

public class BillingSummaryFragment extends Fragment {

    private static final String TAG = BillingSummaryFragment.class.getSimpleName();
    private static final String ARG_SECTION_NUMBER = "section_number";
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * The view manager
     */
    private RecyclerView.LayoutManager layoutManager;
    private ImageButton nextButton;
    private TextView timeText;
    private ImageButton previousButton;
    /**
     * These fields are package-private so the click listeners and ProcessedReceiver can read and
     * change them; loadData must run again after monthOffset changes.
     */
    Calendar startDate;
    Calendar endDate;
    /**
     * Months added to today's month to find the period start. loadData lowers it until the start
     * is not after today, so the current period can be offset 0 or -1.
     */
    int monthOffset = 0;
    int billDay;
    BroadcastReceiver receiver;
    SummaryLoadTask loadTask;

    public BillingSummaryFragment() {
    }

    public static BillingSummaryFragment newInstance(int sectionNumber) {
        Log.d("CALL_TIMER", "PlaceholderFragment newInstance " + sectionNumber);
        BillingSummaryFragment fragment = new BillingSummaryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("CALL_TIMER", TAG + " onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must come from newInstance or
        // be given arguments holding the section number.
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        Log.i("CALL_TIMER", TAG + " onCreateView section: " + sectionNumber);
        View rootView = null;

        // For any other section rootView stays null, no receiver is registered, and onDestroyView
        // then passes a null receiver to unregisterReceiver.
        if (sectionNumber == 2) {
            rootView = inflater.inflate(R.layout.fragment_sum, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_sum);
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            progressBar = (ProgressBar) rootView.findViewById(R.id.prbLoading);
            timeText = (TextView) rootView.findViewById(R.id.txtTime);
            nextButton = (ImageButton) rootView.findViewById(R.id.btnNextTime);
            previousButton = (ImageButton) rootView.findViewById(R.id.btnPreviousTime);

            // The bill day is stored as a string. A blank or non-numeric value falls back to
            // tomorrow's day of the month, e.g. 12 on the 11th. The value is not range-checked
            // here.
            String bDay = PrefUtil.getStringWithDefault(getContext(), "setup_bill_date", getContext().getResources().getString(R.string.pref_bill_date_default));
            if (bDay == null || bDay.trim().isEmpty()) {
                // Default to the day after today
                billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
            } else {
                try {
                    billDay = Integer.parseInt(bDay);
                } catch (Exception ex) {
                    // Default to the day after today
                    billDay = Calendar.getInstance().get(Calendar.DATE) + 1;
                }
            }

            // Do when startup
            loadData();

            // The listeners only change monthOffset and call loadData, so loadData's adjustment
            // stops a forward click from reaching a period that starts after today.
            nextButton.setOnClickListener(new NextTimeClickListener(this));
            previousButton.setOnClickListener(new PreviousTimeClickListener(this));

            // Reloads on the REQUEST_PROCESSED local broadcast, which it receives only between
            // this registration and the unregister in onDestroyView.
            receiver = new ProcessedReceiver(this);

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                    new IntentFilter("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("CALL_TIMER", TAG + " onResume");
    }

    @Override
    public void onDestroyView() {
        // Unregister with the view it was registered for; a new view registers a new receiver.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // cancel(true) allows the task's worker thread to be interrupted if the task is
            // running.
            loadTask.cancel(true);
        }
        Log.i("CALL_TIMER", TAG + " onDestroy");
        super.onDestroy();
    }

    /*
     * reload data
     */
    final void loadData() {
        // Get start day and end day
        while (true) {
            // Example with billDay 15 on the 10th and monthOffset 0: the start is the 15th of this
            // month, which is after today, so monthOffset becomes -1. The next pass gives the 15th
            // of last month to the 14th of this month.
            startDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            startDate.add(Calendar.MONTH, monthOffset);
            startDate.set(Calendar.DATE, billDay);

            endDate = CallTimerUtils.truncateToDay(Calendar.getInstance());
            endDate.add(Calendar.MONTH, monthOffset + 1);
            // With billDay 1 this sets day 0 of the following month, which the lenient default
            // Calendar turns into the last day of the offset month.
            endDate.set(Calendar.DATE, billDay - 1);
            // Loops until the start is not after today, so an offset pointing past the current
            // period is pulled back. On the 20th with billDay 15 and offset 0 it stops on the
            // first pass.
            if (!startDate.after(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
                break;
            } else {
                monthOffset--;
            }
        }

        // Show date range
        timeText.setText(CallTimerUtils.formatDateRange(startDate, endDate));

        // Check show next button
        if (endDate.before(CallTimerUtils.truncateToDay(Calendar.getInstance()))) {
            // Shown only when the whole period ended before today, so the next period's start is
            // never in the future.
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }

        boolean initedSms = PrefUtil.getBoolean(getContext(), "inited_value_sms", false);
        boolean initedCall = PrefUtil.getBoolean(getContext(), "inited_value_call", false);

        // Both branches pass the same arguments. Only the constructor flag differs: it is true
        // when either inited_value_call or inited_value_sms is set.
        if (initedCall || initedSms) {
            loadTask = new SummaryLoadTask(this, true);
            loadTask.execute(startDate, endDate, monthOffset, billDay);
        } else {
            loadTask = new SummaryLoadTask(this, false);
            loadTask.execute(startDate, endDate, monthOffset, billDay);
        }

    }

}
