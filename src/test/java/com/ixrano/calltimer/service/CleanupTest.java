package com.ixrano.calltimer.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixrano.calltimer.util.CallTimerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import app.database.TableDao;
import app.database.TableSchema;
import app.model.AppUsageRecord;
import app.model.CallTableSchema;
import app.model.ContactRecord;
import app.model.DataTableSchema;
import app.model.SmsTableSchema;
import app.model.ThreadRecord;

/**
 * Cleanup: DailyService run now removes the call, SMS and data rows dated before the first day of
 * the month the kept months (setup_save_log_time) go back to, and keeps the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void runNowRemovesRowsOlderThanKeptMonthsAndKeepsNewer() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setup_save_log_time", "2").commit();
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -2);
        long cutoff = calendar.getTimeInMillis();
        for (long date : new long[] {cutoff - 1, cutoff}) {
            ContactRecord call = new ContactRecord();
            call.setTimestamp(date);
            call.setKind(2);
            call.setSize(60);
            call.setNumber("0901234567");
            ThreadRecord sms = new ThreadRecord();
            sms.setTimestamp(date);
            sms.setCount(1);
            sms.setAddress("0901234567");
            AppUsageRecord data = new AppUsageRecord();
            data.setAppName("com.example.browser");
            data.setStartTime(date);
            data.setRxBytes(100);
            data.setType(2);
            dao(new CallTableSchema(), ContactRecord.class).insert(call);
            dao(new SmsTableSchema(), ThreadRecord.class).insert(sms);
            dao(new DataTableSchema(), AppUsageRecord.class).insert(data);
        }

        CallTimerUtils.startDailyServiceNow(app);
        Intent intent = shadowOf(app).getNextStartedService();
        while (!DailyService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(DailyService.class, intent).create().get().onHandleIntent(intent);

        List<ContactRecord> calls = dao(new CallTableSchema(), ContactRecord.class).queryAll(null);
        List<ThreadRecord> sms = dao(new SmsTableSchema(), ThreadRecord.class).queryAll(null);
        List<AppUsageRecord> data = dao(new DataTableSchema(), AppUsageRecord.class).queryAll(null);
        assertEquals(1, calls.size());
        assertEquals(cutoff, calls.get(0).getTimestamp());
        assertEquals(1, sms.size());
        assertEquals(cutoff, sms.get(0).getTimestamp());
        assertEquals(1, data.size());
        assertEquals(100, data.get(0).getRxBytes());
    }

    private static <T> TableDao<T> dao(TableSchema schema, Class<T> type) {
        return new TableDao<T>(RuntimeEnvironment.getApplication(), schema, type);
    }
}
