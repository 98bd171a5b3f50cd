/*
 * Seeds the phone's message and call stores with rows inside and outside the kept window, starts
 * the main screen twice and reads back the app's own tables. startMainActivity drives the start
 * and its background task to the end, so the copied rows and both done flags can be checked right
 * after it. The second start must leave the counts unchanged.
 */
package app.summary;

import static com.ixrano.calltimer.ScreenRecords.*;
import static com.ixrano.calltimer.service.PhoneStoreProvider.addCall;
import static com.ixrano.calltimer.service.PhoneStoreProvider.addSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;

import com.ixrano.calltimer.MainActivity;
import com.ixrano.calltimer.service.PhoneStoreProvider;
import com.ixrano.calltimer.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import app.model.ContactRecord;
import app.model.ThreadRecord;

/**
 * First import: the first start of MainActivity (InitDataTask) copies the inbox and sent messages
 * and the finished calls of the kept months into the app's tables, once.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstImportTest {

    @Test
    public void firstStartCopiesKeptMonthsOnceAndMarksBothFlags() {
        // Registers a provider for each authority the import queries, so addSms and addCall have
        // somewhere to put their rows.
        PhoneStoreProvider.register("sms");
        PhoneStoreProvider.register(CallLog.AUTHORITY);
        // One kept month: the test expects the window to start at monthStart(1), the first day of
        // last month, so rows at from - 1 are left out.
        PrefUtil.putString(app(), "setup_save_log_time", "1");
        long from = monthStart(1);
        long now = System.currentTimeMillis();
        addSms("0901", from, 1);
        addSms("0902", now, 2);
        // Type 3 is neither inbox (1) nor sent (2), so 0903 is not copied.
        addSms("0903", now, 3);
        addSms("0904", from - 1, 1);
        addCall("0905", from, 30, CallLog.Calls.INCOMING_TYPE);
        addCall("0906", now, 40, CallLog.Calls.OUTGOING_TYPE);
        // A missed call of 0 seconds is not a finished call and is not copied.
        addCall("0907", now, 0, CallLog.Calls.MISSED_TYPE);
        addCall("0908", from - 1, 50, CallLog.Calls.OUTGOING_TYPE);

        startMainActivity();
        List<ThreadRecord> sms = storedSms();
        List<ContactRecord> calls = storedCalls();
        assertEquals(2, sms.size());
        assertEquals("0901", sms.get(0).getAddress());
        assertEquals(1, sms.get(0).getType());
        assertEquals("0902", sms.get(1).getAddress());
        assertEquals(2, sms.get(1).getType());
        assertEquals(2, calls.size());
        assertEquals("0905", calls.get(0).getNumber());
        assertEquals(30, calls.get(0).getDuration());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, calls.get(1).getKind());
        assertTrue(PrefUtil.getBoolean(app(), "inited_value_sms", false));
        assertTrue(PrefUtil.getBoolean(app(), "inited_value_call", false));

        // A second start finds both flags set and copies nothing again, so each count stays at 2.
        startMainActivity();
        assertEquals(2, storedSms().size());
        assertEquals(2, storedCalls().size());
    }

    private static void startMainActivity() {
        // Each start gets its own paused executor. AsyncTask background work waits in it until
        // runAll. Its result is then posted to the main looper, which idle drains.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();
        idle();
        executor.shutdown();
    }
}
