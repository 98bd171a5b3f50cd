package com.ixrano.calltimer;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.model.ContactRecord;
import fragments.BaseChartFragment;

/**
 * The call detail screen opened from the "Outgoing calls" indicator: the bill cycle, month, week
 * and day views, the per-call and per-number lists, the direction filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumCallDetailActivityTest {

    SumCallDetailActivity activity;

    @Before
    public void setUp() {
        runTasksInline();
    }

    @Test
    public void viewsListFilterAndDeleteTheCallsOfTheirRange() {
        int billDay = Math.min(Calendar.getInstance().get(Calendar.DATE), 28);
        PrefUtil.putString(app(), "setup_bill_date", "" + billDay);
        call("111", 2, 90, at(0, 10));
        call("111", 2, 30, at(0, 20));
        call("222", 1, 60, at(0, 30));
        call("333", 4, 120, at(0, 40));
        call("444", 3, 45, at(0, 50));
        call("111", 2, 600, at(-40, 0));    // outside every view
        open(3);

        // Bill cycle, month, week: a bar a day holding the outgoing minutes; day: no chart.
        Calendar today = Calendar.getInstance();
        Calendar billStart = CallTimerUtils.truncateToDay(Calendar.getInstance());
        billStart.set(Calendar.DATE, billDay);
        Calendar billEnd = (Calendar) billStart.clone();
        billEnd.add(Calendar.MONTH, 1);
        billEnd.add(Calendar.DATE, -1);
        String[] ranges = {CallTimerUtils.formatDateRange(billStart, billEnd),
                new SimpleDateFormat("MM/yyyy").format(today.getTime()), null,
                CallTimerUtils.formatDayAndDate(today)};
        int[] days = {(int) ((billEnd.getTimeInMillis() - billStart.getTimeInMillis() + 7200000) / 86400000) + 1,
                today.getActualMaximum(Calendar.DATE), 7};
        for (int view = 0; view < 4; view++) {
            show(view);
            if (ranges[view] != null) {
                assertEquals(ranges[view], text(fragment(), R.id.txtTime));
            }
            assertEquals("2 min", text(fragment(), R.id.txtSum));
            assertEquals("[111|2 min]", rows(fragment()).toString());
            if (view < 3) {
                List<Float> bars = bars(fragment());
                assertEquals(days[view], bars.size());
                assertEquals(1, bars.size() - Collections.frequency(bars, 0f));
                assertTrue(bars.contains(2f));
            }
        }

        // Day view: one row a call, newest first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[" + timed("111", 20, "30 sec") + ", " + timed("111", 10, "1 min 30 sec") + "]",
                rows(fragment()).toString());
        // Filter: add incoming and outgoing roaming calls.
        filter(activity, "1");
        filter(activity, "4");
        assertEquals("[333, 222, 111, 111]", names(fragment()).toString());
        assertEquals("5 min", text(fragment(), R.id.txtSum));

        // Delete one call.
        deleteRow(fragment(), 1);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[333, 111, 111]", names(fragment()).toString());
        // Delete a number's calls from the grouped list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals(2, rows(fragment()).size());
        deleteRow(fragment(), rows(fragment()).indexOf("111|2 min"));
        assertEquals("[333|2 min]", rows(fragment()).toString());
        // Delete the range: the day's calls that the filter shows, not the others.
        deleteRange(activity);
        assertEquals(View.VISIBLE, fragment().emptyView.getVisibility());
        assertEquals("[]", rows(fragment()).toString());
        List<String> left = new ArrayList<>();
        for (ContactRecord call : CallRecordUtil.listCallsByDirections(app(), new int[]{1, 2, 3, 4}, 0, 0, Long.MAX_VALUE)) {
            left.add(call.getNumber());
        }
        assertEquals("[444]", left.toString());

        // A delete in an ended range (yesterday) refreshes the list too.
        call("555", 2, 90, at(-1, 10));
        fragment().getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        assertEquals("[555|1.5 min]", rows(fragment()).toString());
        deleteRow(fragment(), 0);
        assertEquals("[]", rows(fragment()).toString());
    }

    private void open(int type) {
        Intent intent = new Intent(app(), SumCallDetailActivity.class).putExtra("type", type).putExtra("addMonth", 0);
        activity = Robolectric.buildActivity(SumCallDetailActivity.class, intent).setup().get();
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
