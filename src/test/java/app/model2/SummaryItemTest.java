package app.model2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.ContactRecord;
import app.model.DataTableSchema;
import app.model.ThreadRecord;

import com.ixrano.calltimer.util.CallRecordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of the billing summary as SummaryLoadTask builds them (buildItems, then computeUsage
 * on each) over [1000, 9000): the count or minutes or bytes shown, and the text and percent
 * against the limit set in the preferences, or the default text without one.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryItemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smsCountsAndCallMinutesAgainstTheirLimits() {
        limits("setup_sms_limit_out", "5", "setup_call_limit_in", "1", "setup_call_limit_out", "3");
        sms(1000, 2);
        sms(8999, 2);
        sms(9000, 2);   // at the end, not counted
        sms(2000, 1);   // received
        call(1000, 1, 99);
        call(2000, 2, 20);
        call(3000, 2, 20);
        call(4000, 2, 20);
        call(5000, 4, 600);  // outgoing while roaming

        List<SummaryItem> items = build(30, "10", "4", "3", "1");
        assertEquals(Arrays.asList(1, 3, 4, 10), types(items));
        assertItem(items.get(0), "2 sms", "3 SMS left", 40);
        // Each call counts at least the 30 s block: 90 s is 1.5 minutes.
        assertItem(items.get(1), "1.5 min", "1.5 minutes left", 50);
        // 99 s is 1.65 minutes, rounded half up to one decimal.
        assertItem(items.get(2), "1.7 min", "0.7 minutes over the limit", 170);
        assertItem(items.get(3), "10 min", "No call limit set", 0);
    }

    @Test
    public void dataIsShownInTheLargestByteUnitAgainstItsMegabyteLimit() {
        limits("setup_data_limit_mobile", "1", "setup_data_limit_roaming", "1024", "setup_data_limit_wifi", "");
        data(1000, AppUsageRecord.TYPE_CALL, 312, 200);
        data(9000, AppUsageRecord.TYPE_CALL, 5000000, 0);   // at the end, not counted
        data(2000, AppUsageRecord.TYPE_SMS, 2147483648L, 1073741824L);
        data(3000, AppUsageRecord.TYPE_DATA, 1073741824L, 214748365L);

        List<SummaryItem> items = build(0, "7", "6", "5");
        assertEquals(Arrays.asList(5, 6, 7), types(items));
        assertItem(items.get(0), "512 B", "1023.5 KB left", 0);
        assertItem(items.get(1), "3 GB", "No data limit set", 0);
        assertItem(items.get(2), "1.2 GB", "204.8 MB over the limit", 120);
    }

    private List<SummaryItem> build(int block, String... types) {
        List<SummaryItem> items = SummaryItem.buildItems(context, block, 1000, 9000, Arrays.asList(types));
        for (SummaryItem item : items) {
            item.computeUsage(context);
        }
        return items;
    }

    private static void assertItem(SummaryItem item, String usage, String summary, int percent) {
        assertEquals(usage, item.getUsageText());
        assertEquals(summary, item.getSummaryText());
        assertEquals(percent, item.getPercent());
    }

    private static List<Integer> types(List<SummaryItem> items) {
        Integer[] types = new Integer[items.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = items.get(i).getType();
        }
        return Arrays.asList(types);
    }

    private void limits(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    private void sms(long date, int type) {
        ThreadRecord sms = new ThreadRecord();
        sms.setAddress("+4930123");
        sms.setTimestamp(date);
        sms.setCount(type);
        CallRecordUtil.insertSms(context, sms);
    }

    private void call(long date, int direction, long seconds) {
        ContactRecord call = new ContactRecord();
        call.setNumber("+4930123");
        call.setTimestamp(date);
        call.setKind(direction);
        call.setSize(seconds);
        CallRecordUtil.insertCall(context, call);
    }

    private void data(long date, int type, long rx, long tx) {
        AppUsageRecord row = new AppUsageRecord();
        row.setAppName("org.example.browser");
        row.setStartTime(date);
        row.setRxBytes(rx);
        row.setTxBytes(tx);
        row.setType(type);
        new TableDao<AppUsageRecord>(context, new DataTableSchema(), AppUsageRecord.class).insert(row);
    }
}
