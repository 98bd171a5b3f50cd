package fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import adapter.SummaryItemAdapter;
import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.ContactRecord;
import app.model.DataTableSchema;
import chart.ChartData;
import chart.ChartEntry;

import com.ixrano.calltimer.MainActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.SumCallDetailActivity;
import com.ixrano.calltimer.SumDataDetailActivity;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A billing period with setup_bill_date 15, from the 15th to the 14th of the next month: its
 * label in the billing summary, and its last day counted (through the tasks' +1 day end) by the
 * summary rows and by the daily call chart and the weekly data chart opened from them, with
 * their day and week labels across the month end.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPeriodTest {
    private static final long HOUR = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private Calendar start;
    private Calendar end;

    @Before
    public void setUp() {
        // Load tasks run their background part inline; idling the main looper delivers results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("inited_value_call", true).putBoolean("inited_value_sms", true)
                .putString("setup_bill_date", "15").putString("setup_call_block", "60")
                .putString("setup_indicators", "3,5").commit();
        // The period holding today: from the 15th to the 14th of the next month.
        start = CallTimerUtils.truncateToDay(Calendar.getInstance());
        if (start.get(Calendar.DATE) < 15) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DATE, 15);
        end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        end.set(Calendar.DATE, 14);
    }

    @Test
    public void periodRunsFromBillDayToTheDayBeforeAndEachCallerCountsItsLastDay() {
        long first = start.getTimeInMillis();
        long last = end.getTimeInMillis();
        call(first, 2, 10);                    // raised to the 60 s block
        call(last + 12 * HOUR, 2, 90);         // last day, counted through the +1 day end
        call(last + 36 * HOUR, 2, 600);        // day after the period
        call(first - 1, 2, 600);               // previous period
        data(first, 1, 1048576, 524288);
        data(last + 12 * HOUR, 1, 1000, 0);
        data(last + 36 * HOUR, 1, 9000000, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BillingSummaryFragment summary = find(main, BillingSummaryFragment.class);
        assertEquals(CallTimerUtils.formatDate(start) + " - " + CallTimerUtils.formatDate(end), text(summary, R.id.txtTime));
        SummaryItemAdapter rows = (SummaryItemAdapter) summary.recyclerView.getAdapter();
        assertEquals(2, rows.getItemCount());
        assertEquals("2.5 min", rows.getItem(0).getUsageText());
        assertEquals("1.5 MB", rows.getItem(1).getUsageText());

        // The call row opens the call detail on the same period, one bar a day in minutes.
        summary.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        BaseChartFragment calls = openDetail(main, SumCallDetailActivity.class);
        List<String> days = new ArrayList<>();
        for (Calendar day = (Calendar) start.clone(); !day.after(end); day.add(Calendar.DATE, 1)) {
            days.add(day.get(Calendar.DATE) + "/" + (day.get(Calendar.MONTH) + 1));
        }
        ChartData chart = calls.barChart.getChartData();
        assertEquals(days, chart.getXVals());
        List<ChartEntry> bars = chart.getDataSets().get(0).getEntries();
        assertEquals(1f, bars.get(0).getValue(), 0f);
        assertEquals(1.5f, bars.get(days.size() - 1).getValue(), 0f);
        assertEquals("2.5 min", calls.summaryView.getText().toString());

        // The data row opens the data detail on the same period, one bar a week, shown in bytes.
        summary.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        BaseChartFragment traffic = openDetail(main, SumDataDetailActivity.class);
        List<String> weeks = new ArrayList<>();
        Calendar from = (Calendar) start.clone();
        for (Calendar day = (Calendar) start.clone(); !day.after(end); day.add(Calendar.DATE, 1)) {
            Calendar next = (Calendar) day.clone();
            next.add(Calendar.DATE, 1);
            if (next.get(Calendar.DAY_OF_WEEK) == next.getFirstDayOfWeek() || next.after(end)) {
                weeks.add(from.get(Calendar.DATE) + "/" + (from.get(Calendar.MONTH) + 1) + "-"
                        + day.get(Calendar.DATE) + "/" + (day.get(Calendar.MONTH) + 1));
                from = next;
            }
        }
        assertEquals(weeks, traffic.barChart.getChartData().getXVals());
        List<ChartEntry> weekBars = traffic.barChart.getChartData().getDataSets().get(0).getEntries();
        assertEquals(1572864f, weekBars.get(0).getValue(), 0f);
        assertEquals(1000f, weekBars.get(weeks.size() - 1).getValue(), 0f);
        assertEquals("1.5 MB", traffic.summaryView.getText().toString());
    }

    private static BaseChartFragment openDetail(FragmentActivity from, Class<? extends FragmentActivity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        FragmentActivity detail = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return find(detail, BaseChartFragment.class);
    }

    private static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private void call(long date, int direction, long seconds) {
        ContactRecord call = new ContactRecord();
        call.setNumber("+4930123");
        call.setTimestamp(date);
        call.setKind(direction);
        call.setSize(seconds);
        CallRecordUtil.insertCall(context, call);
    }

    private void data(long date, int type, long rx, long tx) {
        AppUsageRecord row = new AppUsageRecord();
        row.setAppName("org.example.browser");
        row.setStartTime(date);
        row.setRxBytes(rx);
        row.setTxBytes(tx);
        row.setType(type);
        new TableDao<AppUsageRecord>(context, new DataTableSchema(), AppUsageRecord.class).insert(row);
    }
}
