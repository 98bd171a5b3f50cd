package app.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import com.ixrano.calltimer.MainActivity;
import com.ixrano.calltimer.service.PhoneStoreProvider;
import com.ixrano.calltimer.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.List;

import app.database.TableDao;
import app.model.CallTableSchema;
import app.model.ContactRecord;
import app.model.SmsTableSchema;
import app.model.ThreadRecord;

/**
 * First import: the first start of MainActivity (InitDataTask) copies the inbox and sent messages
 * and the finished calls of the kept months into the app's tables, once.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstImportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartCopiesKeptMonthsOnceAndMarksBothFlags() {
        PhoneStoreProvider.register("sms");
        PhoneStoreProvider.register(CallLog.AUTHORITY);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setup_save_log_time", "1").commit();
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -1);
        long from = calendar.getTimeInMillis();
        long now = System.currentTimeMillis();
        addSms("0901", from, 1);
        addSms("0902", now, 2);
        addSms("0903", now, 3);
        addSms("0904", from - 1, 1);
        addCall("0905", from, 30, CallLog.Calls.INCOMING_TYPE);
        addCall("0906", now, 40, CallLog.Calls.OUTGOING_TYPE);
        addCall("0907", now, 0, CallLog.Calls.MISSED_TYPE);
        addCall("0908", from - 1, 50, CallLog.Calls.OUTGOING_TYPE);

        startMainActivity();
        List<ThreadRecord> sms = new TableDao<ThreadRecord>(app, new SmsTableSchema(),
                ThreadRecord.class).queryOrdered(null, "id");
        List<ContactRecord> calls = new TableDao<ContactRecord>(app, new CallTableSchema(),
                ContactRecord.class).queryOrdered(null, "id");
        assertEquals(2, sms.size());
        assertEquals("0901", sms.get(0).getAddress());
        assertEquals(1, sms.get(0).getCount());
        assertEquals("0902", sms.get(1).getAddress());
        assertEquals(2, sms.get(1).getCount());
        assertEquals(2, calls.size());
        assertEquals("0905", calls.get(0).getNumber());
        assertEquals(30, calls.get(0).getSize());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, calls.get(1).getKind());
        assertTrue(PrefUtil.getBoolean(app, "inited_value_sms", false));
        assertTrue(PrefUtil.getBoolean(app, "inited_value_call", false));

        startMainActivity();
        assertEquals(2, new TableDao<ThreadRecord>(app, new SmsTableSchema(),
                ThreadRecord.class).count(null));
        assertEquals(2, new TableDao<ContactRecord>(app, new CallTableSchema(),
                ContactRecord.class).count(null));
    }

    private void startMainActivity() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Robolectric.buildActivity(MainActivity.class).setup();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        executor.shutdown();
    }

    private void addSms(String address, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        values.put("body", "hello");
        values.put("type", type);
        app.getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    private void addCall(String number, long date, long duration, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }
}
