package app.model2;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;

import com.ixrano.calltimer.util.PrefUtil;

import app.model.AppUsageRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The rows of the billing summary as SummaryLoadTask builds them (buildItems, then computeUsage
 * on each) over [1000, 9000): the count or minutes or bytes shown, and the text and percent
 * against the limit set in the preferences, or the default text without one.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryItemTest {

    @Test
    public void smsCountsInRangeAndCallMinutesRoundHalfUp() {
        // Limit of 5 sent messages.
        PrefUtil.putString(app(), "setup_sms_limit_out", "5");
        PrefUtil.putString(app(), "setup_call_limit_in", "1");
        sms("+4930123", 2, 1000);
        sms("+4930123", 2, 8999);
        sms("+4930123", 2, 9000);   // at the end, not counted
        sms("+4930123", 1, 2000);   // received
        call("+4930123", 1, 99, 1000);
        call("+4930123", 4, 600, 5000);  // outgoing while roaming

        // Codes are given out of order; the items come back sorted by code: 1, 4, 10.
        List<SummaryItem> items = build("10", "4", "1");
        // 2 of 5 sent in range: 3 left, and 2 / 5 is 40 percent.
        assertItem(items.get(0), 1, "2 sms", "3 SMS left", 40);
        // 99 s is 1.65 minutes, rounded half up to one decimal.
        assertItem(items.get(1), 4, "1.7 min", "0.7 minutes over the limit", 170);
        // 600 s is 10 minutes; no limit key is set for this type, so 0 percent.
        assertItem(items.get(2), 10, "10 min", "No call limit set", 0);
    }

    @Test
    public void dataIsShownInTheLargestByteUnitAgainstItsMegabyteLimit() {
        PrefUtil.putString(app(), "setup_data_limit_mobile", "1");
        PrefUtil.putString(app(), "setup_data_limit_roaming", "1024");
        // An empty limit counts as no limit.
        PrefUtil.putString(app(), "setup_data_limit_wifi", "");
        data("org.example.browser", AppUsageRecord.TYPE_MOBILE, 312, 200, 1000);
        data("org.example.browser", AppUsageRecord.TYPE_MOBILE, 5000000, 0, 9000);   // at the end, not counted
        data("org.example.browser", AppUsageRecord.TYPE_WIFI, 2147483648L, 1073741824L, 2000);
        data("org.example.browser", AppUsageRecord.TYPE_ROAMING, 1073741824L, 214748365L, 3000);

        List<SummaryItem> items = build("7", "6", "5");
        // 312 + 200 = 512 B against 1 MB: 1048576 - 512 = 1048064 B = 1023.5 KB left, under one
        // percent, shown as 0.
        assertItem(items.get(0), 5, "512 B", "1023.5 KB left", 0);
        // 2 GB + 1 GB = 3 GB, the units stepping by 1024.
        assertItem(items.get(1), 6, "3 GB", "No data limit set", 0);
        // 1073741824 + 214748365 = 1288490189 B = 1.2 GB, so 214748365 B = 204.8 MB over a 1024 MB
        // limit, 120 percent.
        assertItem(items.get(2), 7, "1.2 GB", "204.8 MB over the limit", 120);
    }

    private static List<SummaryItem> build(String... types) {
        List<SummaryItem> items = SummaryItem.buildItems(app(), 0, 1000, 9000, Arrays.asList(types));
        // One item for each code asked for.
        assertEquals(types.length, items.size());
        for (SummaryItem item : items) {
            item.computeUsage(app());
        }
        return items;
    }

    /** The item's type (items come in the order of their codes), usage, text and percent. */
    private static void assertItem(SummaryItem item, int type, String usage, String summary, int percent) {
        assertEquals(type, item.getType());
        assertEquals(usage, item.getUsageText());
        assertEquals(summary, item.getSummaryText());
        assertEquals(percent, item.getPercent());
    }
}
