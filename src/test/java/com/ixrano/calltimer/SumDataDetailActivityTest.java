package com.ixrano.calltimer;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.TrafficHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import fragments.BaseChartFragment;

/**
 * The data detail screen opened from the "Mobile data" indicator: bill cycle and month views with
 * a bar a week, the week view with a bar a day and the day view, each listing the apps by traffic;
 * the network filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumDataDetailActivityTest {

    static final int MB = 1 << 20;

    SumDataDetailActivity activity;

    @Before
    public void setUp() {
        runTasksInline();
    }

    @Test
    public void viewsListAppsByTrafficFilterByNetworkAndDelete() {
        int billDay = Math.min(Calendar.getInstance().get(Calendar.DATE), 28);
        PrefUtil.putString(app(), "setup_bill_date", "" + billDay);
        data("com.ixrano.calltimer", 1, 2 * MB, MB, at(0, 10));
        data("com.gone.app", 1, MB, 0, at(0, 20));
        data("com.gone.app", 2, 4 * MB, 0, at(0, 30));
        data("com.roam.app", 3, MB, MB, at(0, 40));
        data("com.ixrano.calltimer", 1, 8 * MB, 0, at(-40, 0));    // outside every view
        open();

        Calendar today = Calendar.getInstance();
        Calendar billStart = CallTimerUtils.truncateToDay(Calendar.getInstance());
        billStart.set(Calendar.DATE, billDay);
        Calendar billEnd = (Calendar) billStart.clone();
        billEnd.add(Calendar.MONTH, 1);
        billEnd.add(Calendar.DATE, -1);
        Calendar monthStart = CallTimerUtils.truncateToDay(Calendar.getInstance());
        monthStart.set(Calendar.DATE, 1);
        Calendar monthEnd = (Calendar) monthStart.clone();
        monthEnd.set(Calendar.DATE, today.getActualMaximum(Calendar.DATE));
        String[] ranges = {CallTimerUtils.formatDateRange(billStart, billEnd),
                new SimpleDateFormat("MM/yyyy").format(today.getTime()), null,
                CallTimerUtils.formatDayAndDate(today)};
        int[] bars = {weeks(billStart, billEnd), weeks(monthStart, monthEnd), 7};
        for (int view = 0; view < 4; view++) {
            show(view);
            if (ranges[view] != null) {
                assertEquals(ranges[view], text(fragment(), R.id.txtTime));
            }
            assertEquals("4 MB", text(fragment(), R.id.txtSum));
            // The installed app by its label, the removed one by its package name.
            assertEquals("[Call Timer|3 MB, com.gone.app|1 MB]", rows(fragment()).toString());
            if (view < 3) {
                List<Float> values = bars(fragment());
                assertEquals(bars[view], values.size());
                assertEquals(1, values.size() - Collections.frequency(values, 0f));
                assertTrue(values.contains(4f * MB));
            }
        }

        // Filter: add Wi-Fi and roaming.
        filter(activity, "2");
        filter(activity, "3");
        assertEquals("[com.gone.app|5 MB, Call Timer|3 MB, com.roam.app|2 MB]", rows(fragment()).toString());
        // Delete an app's records of the range.
        deleteRow(fragment(), 0);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Call Timer|3 MB, com.roam.app|2 MB]", rows(fragment()).toString());
        // Mobile off; delete the range: only the roaming record of the day goes.
        filter(activity, "1");
        assertEquals("[com.roam.app|2 MB]", rows(fragment()).toString());
        deleteRange(activity);
        assertEquals(View.VISIBLE, fragment().emptyView.getVisibility());
        assertEquals(11L * MB, TrafficHelper.sumTraffic(app(), 0, Long.MAX_VALUE, new int[]{1, 2, 3}));

        // A delete in an ended range (yesterday) refreshes the list too.
        data("com.gone.app", 2, MB, 0, at(-1, 10));
        fragment().getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        assertEquals("[com.gone.app|1 MB]", rows(fragment()).toString());
        deleteRow(fragment(), 0);
        assertEquals("[]", rows(fragment()).toString());
    }

    /** The calendar weeks that the days from start to end touch. */
    private static int weeks(Calendar start, Calendar end) {
        int weeks = 1;
        for (Calendar day = (Calendar) start.clone(); day.before(end); ) {
            day.add(Calendar.DATE, 1);
            if (day.get(Calendar.DAY_OF_WEEK) == day.getFirstDayOfWeek()) {
                weeks++;
            }
        }
        return weeks;
    }

    private void open() {
        Intent intent = new Intent(app(), SumDataDetailActivity.class).putExtra("type", 5).putExtra("addMonth", 0);
        activity = Robolectric.buildActivity(SumDataDetailActivity.class, intent).setup().get();
        idle();
    }

    /** Picks a view in the toolbar spinner: 0 bill cycle, 1 month, 2 week, 3 day. */
    private void show(int position) {
        activity.navSpinner.setSelection(position);
        idle();
    }

    private BaseChartFragment fragment() {
        return activity.adapter;
    }
}
