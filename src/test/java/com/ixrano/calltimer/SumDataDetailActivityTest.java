package com.ixrano.calltimer;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.*;

import com.ixrano.calltimer.util.TrafficHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fragments.BaseChartFragment;

/**
 * The data detail screen opened from the "Mobile data" indicator: bill cycle and month views with
 * a bar a week, the week view with a bar a day and the day view, each listing the apps by traffic;
 * the network filter and the deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class SumDataDetailActivityTest {

    /**
     * 1 << 20 = 1,048,576 bytes, so every "MB" below is a binary megabyte.
     */
    static final int MB = 1 << 20;

    @Test
    public void viewsListAppsByTrafficFilterByNetworkAndDelete() {
        runTasksInline();
        int billDay = setBillDayUpToToday();
        // Network 1 counts at first. Call Timer's 2 MB + 1 MB give 3 MB, and com.gone.app's
        // network 1 record gives 1 MB, for 4 MB in all.
        data("com.ixrano.calltimer", 1, 2 * MB, MB, at(0, 10));
        data("com.gone.app", 1, MB, 0, at(0, 20));
        data("com.gone.app", 2, 4 * MB, 0, at(0, 30));
        data("com.roam.app", 3, MB, MB, at(0, 40));
        data("com.ixrano.calltimer", 1, 8 * MB, 0, at(-40, 0));    // outside every view
        SumDataDetailActivity activity = openDetail(SumDataDetailActivity.class, 5);
        // The installed app by its label, the removed one by its package name.
        assertEachView(activity, billDay, true, "4 MB", "[Call Timer|3 MB, com.gone.app|1 MB]", 4f * MB);
        BaseChartFragment day = shown(activity);

        // Filter: add Wi-Fi and roaming.
        filter(activity, "2");
        filter(activity, "3");
        // With Wi-Fi and roaming, com.gone.app holds 1 + 4 = 5 MB and com.roam.app 1 + 1 = 2 MB.
        assertEquals("[com.gone.app|5 MB, Call Timer|3 MB, com.roam.app|2 MB]", rows(day).toString());
        // Delete an app's records of the range.
        deleteRow(day, 0);
        assertEquals("Records deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals("[Call Timer|3 MB, com.roam.app|2 MB]", rows(day).toString());
        // Mobile off; delete the range: only the roaming record of the day goes.
        filter(activity, "1");
        assertEquals("[com.roam.app|2 MB]", rows(day).toString());
        deleteRange(activity);
        // What remains is Call Timer's 3 MB today and 8 MB forty days back: 11 MB over all time
        // and networks.
        assertEquals(11L * MB, TrafficHelper.sumTraffic(app(), 0, Long.MAX_VALUE, new int[]{1, 2, 3}));

        data("com.gone.app", 2, MB, 0, at(-1, 10));
        // Yesterday's record shows as 1 MB.
        deleteYesterdays(day, "com.gone.app|1 MB");
    }

    @Test
    public void billCycleViewHoldsTodayWhileTheBillDayIsAhead() {
        assertBillCycleHoldsToday(SumDataDetailActivity.class, 5);
    }
}
