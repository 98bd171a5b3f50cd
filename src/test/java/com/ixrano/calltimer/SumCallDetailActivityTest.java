package com.ixrano.calltimer;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.model.ContactRecord;
import fragments.BaseChartFragment;

/**
 * The call detail screen opened from the "Outgoing calls" indicator: the bill cycle, month, week
 * and day views, the per-call and per-number lists, the direction filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumCallDetailActivityTest {

    @Test
    public void viewsListFilterAndDeleteTheCallsOfTheirRange() {
        runTasksInline();
        int billDay = setBillDayUpToToday();
        // Only type 2 counts at first: 111's 90 s and 30 s make 120 s, shown as "2 min". The
        // filter adds types 1 and 4; type 3 stays out of every list.
        call("111", 2, 90, at(0, 10));
        call("111", 2, 30, at(0, 20));
        call("222", 1, 60, at(0, 30));
        call("333", 4, 120, at(0, 40));
        call("444", 3, 45, at(0, 50));
        call("111", 2, 600, at(-40, 0));    // outside every view
        SumCallDetailActivity activity = openDetail(SumCallDetailActivity.class, 3);
        // A bar a day holding the outgoing minutes.
        assertEachView(activity, billDay, false, "2 min", "[111|2 min]", 2f);
        BaseChartFragment day = shown(activity);

        // Day view: one row a call, newest first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[" + timed("111", 20, "30 sec") + ", " + timed("111", 10, "1 min 30 sec") + "]",
                rows(day).toString());
        // Filter: add incoming and outgoing roaming calls.
        filter(activity, "1");
        filter(activity, "4");
        assertEquals("[333, 222, 111, 111]", names(day).toString());
        // 30 + 90 + 60 + 120 s = 300 s, shown as "5 min".
        assertEquals("5 min", text(day, R.id.txtSum));

        // Delete one call.
        deleteRow(day, 1);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[333, 111, 111]", names(day).toString());
        // Delete a number's calls from the grouped list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals(2, rows(day).size());
        // 111's row holds its two calls, 90 + 30 s, so one delete removes both.
        deleteRow(day, rows(day).indexOf("111|2 min"));
        assertEquals("[333|2 min]", rows(day).toString());
        // Delete the range: the day's calls that the filter shows, not the others.
        deleteRange(activity);
        List<String> left = new ArrayList<>();
        for (ContactRecord call : storedCalls()) {
            left.add(call.getNumber());
        }
        // The type 3 call is hidden by the filter, so the range delete leaves it.
        assertEquals("[444]", left.toString());

        call("555", 2, 90, at(-1, 10));
        // Yesterday's 90 s call shows as "1.5 min".
        deleteYesterdays(day, "555|1.5 min");
    }

    @Test
    public void billCycleViewHoldsTodayWhileTheBillDayIsAhead() {
        assertBillCycleHoldsToday(SumCallDetailActivity.class, 3);
    }
}
