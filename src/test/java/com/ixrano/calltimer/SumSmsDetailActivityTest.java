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

import app.model.ThreadRecord;
import fragments.BaseChartFragment;

/**
 * The SMS detail screen opened from the "Sent SMS" indicator: the bill cycle, month, week and day
 * views, the per-message and per-address lists, the type filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumSmsDetailActivityTest {

    SumSmsDetailActivity activity;

    @Before
    public void setUp() {
        runTasksInline();
    }

    @Test
    public void viewsListFilterAndDeleteTheMessagesOfTheirRange() {
        int billDay = Math.min(Calendar.getInstance().get(Calendar.DATE), 28);
        PrefUtil.putString(app(), "setup_bill_date", "" + billDay);
        sms("111", 2, at(0, 10));
        sms("111", 2, at(0, 20));
        sms("222", 1, at(0, 30));
        sms("333", 4, at(0, 40));
        sms("444", 3, at(0, 50));
        sms("111", 2, at(-40, 0));    // outside every view
        open();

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
            assertEquals("2 sms", text(fragment(), R.id.txtSum));
            assertEquals("[111|2 sms]", rows(fragment()).toString());
            if (view < 3) {
                List<Float> bars = bars(fragment());
                assertEquals(days[view], bars.size());
                assertEquals(1, bars.size() - Collections.frequency(bars, 0f));
                assertTrue(bars.contains(2f));
            }
        }

        // Day view: one row a message, newest first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[" + timed("111", 20, "1 sms") + ", " + timed("111", 10, "1 sms") + "]",
                rows(fragment()).toString());
        // Filter: add received and sent roaming messages.
        filter(activity, "1");
        filter(activity, "4");
        assertEquals("[333, 222, 111, 111]", names(fragment()).toString());
        assertEquals("4 sms", text(fragment(), R.id.txtSum));

        // Delete one message.
        deleteRow(fragment(), 1);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[333, 111, 111]", names(fragment()).toString());
        // Delete an address's messages from the grouped list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[111|2 sms, 333|1 sms]", rows(fragment()).toString());
        deleteRow(fragment(), 0);
        assertEquals("[333|1 sms]", rows(fragment()).toString());
        // Delete the range: the day's messages that the filter shows, not the others.
        deleteRange(activity);
        assertEquals(View.VISIBLE, fragment().emptyView.getVisibility());
        assertEquals("[]", rows(fragment()).toString());
        List<String> left = new ArrayList<>();
        for (ThreadRecord sms : CallRecordUtil.listSmsByTypes(app(), new int[]{1, 2, 3, 4}, 0, Long.MAX_VALUE)) {
            left.add(sms.getAddress());
        }
        assertEquals("[444]", left.toString());

        // A delete in an ended range (yesterday) refreshes the list too.
        sms("555", 2, at(-1, 10));
        fragment().getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        assertEquals("[555|1 sms]", rows(fragment()).toString());
        deleteRow(fragment(), 0);
        assertEquals("[]", rows(fragment()).toString());
    }

    private void open() {
        Intent intent = new Intent(app(), SumSmsDetailActivity.class).putExtra("type", 1).putExtra("addMonth", 0);
        activity = Robolectric.buildActivity(SumSmsDetailActivity.class, intent).setup().get();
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
