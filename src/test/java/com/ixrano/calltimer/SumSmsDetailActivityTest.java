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

import app.model.ThreadRecord;
import fragments.BaseChartFragment;

/**
 * The SMS detail screen opened from the "Sent SMS" indicator: the bill cycle, month, week and day
 * views, the per-message and per-address lists, the type filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumSmsDetailActivityTest {

    @Test
    public void viewsListFilterAndDeleteTheMessagesOfTheirRange() {
        runTasksInline();
        int billDay = setBillDayUpToToday();
        // Only type 2 counts at first, so 111's two messages show as "2 sms". The filter adds
        // types 1 and 4; type 3 stays out of every list.
        sms("111", 2, at(0, 10));
        sms("111", 2, at(0, 20));
        sms("222", 1, at(0, 30));
        sms("333", 4, at(0, 40));
        sms("444", 3, at(0, 50));
        sms("111", 2, at(-40, 0));    // outside every view
        SumSmsDetailActivity activity = openDetail(SumSmsDetailActivity.class, 1);
        // A bar a day holding the sent messages.
        assertEachView(activity, billDay, false, "2 sms", "[111|2 sms]", 2f);
        BaseChartFragment day = shown(activity);

        // Day view: one row a message, newest first.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[" + timed("111", 20, "1 sms") + ", " + timed("111", 10, "1 sms") + "]",
                rows(day).toString());
        // Filter: add received and sent roaming messages.
        filter(activity, "1");
        filter(activity, "4");
        assertEquals("[333, 222, 111, 111]", names(day).toString());
        // 111, 111, 222 and 333 make four messages; the type 3 message from 444 stays out.
        assertEquals("4 sms", text(day, R.id.txtSum));

        // Delete one message.
        deleteRow(day, 1);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[333, 111, 111]", names(day).toString());
        // Delete an address's messages from the grouped list.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_type_view));
        assertEquals("[111|2 sms, 333|1 sms]", rows(day).toString());
        // Row 0 is 111 with two messages, so one delete removes both.
        deleteRow(day, 0);
        assertEquals("[333|1 sms]", rows(day).toString());
        // Delete the range: the day's messages that the filter shows, not the others.
        deleteRange(activity);
        List<String> left = new ArrayList<>();
        for (ThreadRecord sms : storedSms()) {
            left.add(sms.getAddress());
        }
        // The type 3 message is hidden by the filter, so the range delete leaves it.
        assertEquals("[444]", left.toString());

        sms("555", 2, at(-1, 10));
        // Yesterday's single message shows as "1 sms".
        deleteYesterdays(day, "555|1 sms");
    }

    @Test
    public void billCycleViewHoldsTodayWhileTheBillDayIsAhead() {
        assertBillCycleHoldsToday(SumSmsDetailActivity.class, 1);
    }
}
