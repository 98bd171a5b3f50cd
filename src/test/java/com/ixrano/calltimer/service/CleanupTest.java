/*
 * Checks that a DailyService run started through startDailyServiceNow deletes call, SMS and
 * traffic rows dated before a cutoff month start and keeps rows on the cutoff. With two kept
 * months the cutoff is monthStart(2), and one row of each kind is placed one millisecond on either
 * side of it.
 */
package com.ixrano.calltimer.service;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.TrafficHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cleanup: DailyService run now removes the call, SMS and data rows dated before the first day of
 * the month the kept months (setup_save_log_time) go back to, and keeps the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupTest {

    @Test
    public void runNowRemovesRowsOlderThanKeptMonthsAndKeepsNewer() {
        PrefUtil.putString(app(), "setup_save_log_time", "2");
        long cutoff = monthStart(2);
        // cutoff - 1 must be removed and cutoff kept, which pins the boundary to "older than
        // cutoff".
        for (long date : new long[] {cutoff - 1, cutoff}) {
            call("0901234567", 2, 60, date);
            sms("0901234567", 1, date);
            data("com.example.browser", 2, 100, 0, date);
        }

        CallTimerUtils.startDailyServiceNow(app());
        Intent intent = shadowOf(app()).getNextStartedService();
        // Other services may be recorded first, so recorded start requests are skipped until
        // DailyService's.
        while (!DailyService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedService();
        }
        // Robolectric only records started services, so the service is built and its intent
        // handled directly.
        Robolectric.buildService(DailyService.class, intent).create().get().onHandleIntent(intent);

        assertEquals(1, storedCalls().size());
        assertEquals(cutoff, storedCalls().get(0).getTimestamp());
        assertEquals(1, storedSms().size());
        assertEquals(cutoff, storedSms().get(0).getTimestamp());
        // Bucket 2 before the cutoff is empty, and after it only the kept row's 100 tx bytes
        // remain.
        assertEquals(0, TrafficHelper.sumTraffic(app(), 0, cutoff, new int[] {2}));
        assertEquals(100, TrafficHelper.sumTraffic(app(), cutoff, Long.MAX_VALUE, new int[] {2}));
    }
}
