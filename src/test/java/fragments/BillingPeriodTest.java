package fragments;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import adapter.SummaryItemAdapter;
import chart.ChartData;
import chart.ChartEntry;

import com.ixrano.calltimer.MainActivity;
import com.ixrano.calltimer.SumCallDetailActivity;
import com.ixrano.calltimer.SumDataDetailActivity;
import com.ixrano.calltimer.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A billing period with setup_bill_date 15, from the 15th to the 14th of the next month: its last
 * day counted (through the tasks' +1 day end) by the summary rows and by the daily call chart and
 * the weekly data chart opened from them, with their day and week labels across the month end.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingPeriodTest {
    private static final long HOUR = 3600000L;

    @Test
    public void periodRunsFromBillDayToTheDayBeforeAndEachCallerCountsItsLastDay() {
        runTasksInline();
        skipFirstImport();
        PrefUtil.putString(app(), "setup_bill_date", "15");
        PrefUtil.putString(app(), "setup_call_block", "60");
        PrefUtil.putString(app(), "setup_indicators", "3,5");
        // The period holding today.
        Calendar start = thisMonthOn(15);
        // Before the 15th, the current period began on the 15th of last month.
        if (start.after(Calendar.getInstance())) {
            start.add(Calendar.MONTH, -1);
        }
        Calendar end = cycleEnd(start);
        long first = start.getTimeInMillis();
        long last = end.getTimeInMillis();
        call("+4930123", 2, 10, first);                    // raised to the 60 s block
        // 12 h after the start of the last day, so the call falls on that day.
        call("+4930123", 2, 90, last + 12 * HOUR);         // last day, counted through the +1 day end
        // 36 h falls on the day after the last day.
        call("+4930123", 2, 600, last + 36 * HOUR);        // day after the period
        call("+4930123", 2, 600, first - 1);               // previous period
        data("org.example.browser", 1, 1048576, 524288, first);
        data("org.example.browser", 1, 1000, 0, last + 12 * HOUR);
        data("org.example.browser", 1, 9000000, 0, last + 36 * HOUR);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BillingSummaryFragment summary = find(main, BillingSummaryFragment.class);
        SummaryItemAdapter rows = (SummaryItemAdapter) summary.recyclerView.getAdapter();
        assertEquals(2, rows.getItemCount());
        // The 10 s call is raised to 60 s. 60 + 90 = 150 s = 2.5 min. The 600 s calls outside the
        // period are not counted.
        assertEquals("2.5 min", rows.getItem(0).getUsageText());
        // 1048576 + 524288 = 1572864 bytes = 1.5 MB. The 1000 bytes on the last day do not change
        // the rounded text.
        assertEquals("1.5 MB", rows.getItem(1).getUsageText());

        // The call row opens the call detail on the same period, one bar a day in minutes.
        summary.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        BaseChartFragment calls = openDetail(main, SumCallDetailActivity.class);
        List<String> days = new ArrayList<>();
        // One label per day, day/month with months counted from 1, from start through end
        // inclusive.
        for (Calendar day = (Calendar) start.clone(); !day.after(end); day.add(Calendar.DATE, 1)) {
            days.add(day.get(Calendar.DATE) + "/" + (day.get(Calendar.MONTH) + 1));
        }
        ChartData chart = calls.barChart.getChartData();
        assertEquals(days, chart.getXVals());
        List<ChartEntry> bars = chart.getDataSets().get(0).getEntries();
        // The 60 s block on the first day is 1 min. The 90 s on the last day is 1.5 min.
        assertEquals(1f, bars.get(0).getValue(), 0f);
        assertEquals(1.5f, bars.get(days.size() - 1).getValue(), 0f);
        assertEquals("2.5 min", calls.summaryView.getText().toString());

        // The data row opens the data detail on the same period, one bar a week, shown in bytes.
        summary.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        BaseChartFragment traffic = openDetail(main, SumDataDetailActivity.class);
        List<String> weeks = new ArrayList<>();
        Calendar from = (Calendar) start.clone();
        // A week label closes on the day before the locale's first weekday, or on the period's
        // last day.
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
        // The first week holds the 1572864 bytes from the first day. The last week holds the 1000
        // bytes from the last day.
        assertEquals(1572864f, weekBars.get(0).getValue(), 0f);
        assertEquals(1000f, weekBars.get(weeks.size() - 1).getValue(), 0f);
        assertEquals("1.5 MB", traffic.summaryView.getText().toString());
    }

    private static BaseChartFragment openDetail(FragmentActivity from, Class<? extends FragmentActivity> screen) {
        // The click only records the started activity. The detail screen is built here from that
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        FragmentActivity detail = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return find(detail, BaseChartFragment.class);
    }
}
