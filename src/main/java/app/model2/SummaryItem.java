/*
 * Builds usage summary rows for one time range and measures each row's usage against a user-set
 * limit. buildItems makes one item per recognised type code and fills in the slot and time range,
 * but leaves usage unset. computeUsage must be called next. It reads the limit from preferences,
 * queries SMS counts, call durations or traffic for the range, and fills percent, summaryText and
 * usageText for the getters. Data rows (types 5 to 7) compare bytes against a limit kept in MB,
 * while the other rows compare counts or minutes directly.
 */
package app.model2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.model.AppUsageRecord;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.ixrano.calltimer.util.TrafficHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SummaryItem {
    /**
     * Preference key holding this row's limit. computeUsage reads it with -1 meaning no limit is
     * set.
     */
    private String setupKey;
    private String title;
    /**
     * aboveText and belowText are format patterns that receive the formatted distance to the
     * limit. defaultText is used as it is when no limit is set.
     */
    private String belowText;
    private String aboveText;
    private String defaultText;
    private Drawable icon;
    /**
     * Format pattern with one %s for the usage number, such as "%s sms". Data rows never use it.
     */
    private String unit;
    /**
     * -1 when the preference is missing. It is in MB for data rows and is compared directly with
     * usage for the others.
     */
    private int limit;
    /**
     * Bytes for data rows and SMS count or call minutes for the rest. It is 0 until computeUsage
     * assigns it.
     */
    private float usage;
    private long startTime;
    private long endTime;
    /**
     * Passed only to the call-duration queries. The SMS and traffic queries do not take it.
     */
    private int slot;
    /**
     * Usage as a whole-number percentage of the limit, truncated toward zero. It can exceed 100,
     * and it is not assigned when there is no limit, so it stays 0 on a fresh item.
     */
    private int percent;
    private String summaryText;
    private String usageText;
    /**
     * Row code from 1 to 11, matching the strings buildItems accepts. It selects the query in
     * computeUsage.
     */
    private int type;
    private boolean active = true;

    public final int getType() {
        return this.type;
    }

    public final String getUsageText() {
        return this.usageText;
    }

    /**
     * Used only by buildItems. Slot and time range are set after construction.
     */
    private SummaryItem(Drawable icon, String title, String setupKey, String aboveText, String belowText, String defaultText, int type, String unit) {
        this.icon = icon;
        this.title = title;
        this.setupKey = setupKey;
        this.aboveText = aboveText;
        this.belowText = belowText;
        this.defaultText = defaultText;
        this.unit = unit;
        this.type = type;
    }

    /**
     * Leaves type at 0, which computeUsage's switch does not handle, so usage stays 0.
     */
    public SummaryItem() {

    }

    /**
     * Matches types by exact string, so "01" matches nothing. Duplicate codes still add only one
     * item each. Output follows code order 1 to 11, not the order of types. An empty or unmatched
     * list gives an empty result, and a null types list throws.
     */
    public static List<SummaryItem> buildItems(Context context, int slot, long startTime, long endTime, List<String> types) {
        List<SummaryItem> list = new ArrayList<>();
        // Each block passes the icon, title, preference key, above, below and default texts, type
        // code and unit pattern. SMS rows use the sms texts with "%s sms", call rows the call
        // texts with "%s min", and data rows the data texts with "%s MB".
        if (types.contains("1")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_sms), context.getResources().getString(R.string.sum_sms_out_title),
                    "setup_sms_limit_out", context.getResources().getString(R.string.sum_sms_limit_above),
                    context.getResources().getString(R.string.sum_sms_limit_below),
                    context.getResources().getString(R.string.sum_sms_title), 1, "%s sms"));
        }
        if (types.contains("2")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_sms), context.getResources().getString(R.string.sum_sms_in_title),
                    "setup_sms_limit_in", context.getResources().getString(R.string.sum_sms_limit_above), context.getResources()
                    .getString(R.string.sum_sms_limit_below), context.getResources().getString(R.string.sum_sms_title), 2, "%s sms"));
        }
        if (types.contains("3")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_call), context.getResources().getString(R.string.sum_call_out_title),
                    "setup_call_limit_out", context.getResources().getString(R.string.sum_call_limit_above), context.getResources()
                    .getString(R.string.sum_call_limit_below), context.getResources().getString(R.string.sum_call_title), 3, "%s min"));
        }
        if (types.contains("4")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_call), context.getResources().getString(R.string.sum_call_in_title),
                    "setup_call_limit_in", context.getResources().getString(R.string.sum_call_limit_above),
                    context.getResources().getString(R.string.sum_call_limit_below),
                    context.getResources().getString(R.string.sum_call_title), 4, "%s min"));
        }
        if (types.contains("5")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_data), context.getResources().getString(R.string.sum_mobile_title),
                    "setup_data_limit_mobile", context.getResources().getString(R.string.sum_data_limit_above), context.getResources()
                    .getString(R.string.sum_data_limit_below), context.getResources().getString(R.string.sum_data_title), 5, "%s MB"));
        }
        if (types.contains("6")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_wifi), context.getResources().getString(R.string.sum_wifi_title),
                    "setup_data_limit_wifi", context.getResources().getString(R.string.sum_data_limit_above),
                    context.getResources().getString(R.string.sum_data_limit_below),
                    context.getResources().getString(R.string.sum_data_title), 6, "%s MB"));
        }
        if (types.contains("7")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_data), context.getResources().getString(R.string.sum_roaming_title),
                    "setup_data_limit_roaming", context.getResources().getString(R.string.sum_data_limit_above),
                    context.getResources().getString(R.string.sum_data_limit_below),
                    context.getResources().getString(R.string.sum_data_title), 7, "%s MB"));
        }
        if (types.contains("8")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_sms), context.getResources().getString(R.string.sum_sms_out_roaming_title),
                    "setup_sms_limit_out_roam", context.getResources().getString(R.string.sum_sms_limit_above),
                    context.getResources().getString(R.string.sum_sms_limit_below), context.getResources()
                    .getString(R.string.sum_sms_title), 8, "%s sms"));
        }
        if (types.contains("9")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_sms), context.getResources().getString(R.string.sum_sms_in_roaming_title),
                    "setup_sms_limit_in_roam", context.getResources().getString(R.string.sum_sms_limit_above),
                    context.getResources().getString(R.string.sum_sms_limit_below), context.getResources()
                    .getString(R.string.sum_sms_title), 9, "%s sms"));
        }
        if (types.contains("10")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_call), context.getResources().getString(R.string.sum_call_out_roaming_title),
                    "setup_call_limit_out_roam", context.getResources().getString(R.string.sum_call_limit_above),
                    context.getResources().getString(R.string.sum_call_limit_below),
                    context.getResources().getString(R.string.sum_call_title), 10, "%s min"));
        }
        if (types.contains("11")) {
            list.add(new SummaryItem(CallTimerUtils.getDrawableCompat(context, R.drawable.ic_call), context.getResources().getString(R.string.sum_call_in_roaming_title),
                    "setup_call_limit_in_roam", context.getResources().getString(R.string.sum_call_limit_above),
                    context.getResources().getString(R.string.sum_call_limit_below),
                    context.getResources().getString(R.string.sum_call_title), 11, "%s min"));
        }
        // The constructor does not take slot or times, so this loop gives every item the same
        // slot, startTime and endTime.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SummaryItem summaryItem = (SummaryItem) it.next();
            summaryItem.slot = slot;
            summaryItem.endTime = endTime;
            summaryItem.startTime = startTime;
        }
        return list;
    }

    public final void computeUsage(Context context) {
        // A missing preference gives -1, which later selects defaultText instead of a comparison.
        limit = PrefUtil.getInt(context, setupKey, -1);
        switch (type) {
            // Each SMS row passes a one-element type array. Row 1 asks for type 2, row 2 for type
            // 1, row 8 for type 4 and row 9 for type 3.
            case 1: {
                int[] types = new int[1];
                types[0] = 2;
                usage = CallRecordUtil.countSmsByTypes(context, types, startTime, endTime);
                break;
            }
            case 2: {
                int[] types = new int[1];
                types[0] = 1;
                usage = CallRecordUtil.countSmsByTypes(context, types, startTime, endTime);
                break;
            }
            case 3: {
                int[] types = new int[1];
                types[0] = 2;
                // Call rows sum durations for the slot and range, then divide by 60, so 150
                // seconds gives 2.5. The result goes through CallTimerUtils.toBigDecimal with 1
                // and back to float. Rows 3, 4, 10 and 11 use types 2, 1, 4 and 3.
                usage = CallTimerUtils.toBigDecimal(CallRecordUtil.sumCallDurationFromDb(context, types, slot, startTime, endTime) / 60.0f, 1).floatValue();
                break;
            }
            case 4: {
                int[] types = new int[1];
                types[0] = 1;
                usage = CallTimerUtils.toBigDecimal(CallRecordUtil.sumCallDurationFromDb(context, types, slot, startTime, endTime) / 60.0f, 1).floatValue();
                break;
            }
            case 5: {
                // Data rows each sum one traffic bucket (mobile, wifi or roaming), the same codes
                // TrafficSnapshot.detectNetworkType assigns.
                usage = TrafficHelper.sumTraffic(context, startTime, endTime, new int[]{AppUsageRecord.TYPE_MOBILE});
                break;
            }
            case 6: {
                usage = TrafficHelper.sumTraffic(context, startTime, endTime, new int[]{AppUsageRecord.TYPE_WIFI});
                break;
            }
            case 7: {
                usage = TrafficHelper.sumTraffic(context, startTime, endTime, new int[]{AppUsageRecord.TYPE_ROAMING});
                break;
            }
            case 8: {
                int[] types = new int[1];
                types[0] = 4;
                usage = CallRecordUtil.countSmsByTypes(context, types, startTime, endTime);
                break;
            }
            case 9: {
                int[] types = new int[1];
                types[0] = 3;
                usage = CallRecordUtil.countSmsByTypes(context, types, startTime, endTime);
                break;
            }
            case 10: {
                int[] types = new int[1];
                types[0] = 4;
                usage = CallTimerUtils.toBigDecimal(CallRecordUtil.sumCallDurationFromDb(context, types, slot, startTime, endTime) / 60.0f, 1).floatValue();
                break;
            }
            case 11: {
                int[] types = new int[1];
                types[0] = 3;
                usage = CallTimerUtils.toBigDecimal(CallRecordUtil.sumCallDurationFromDb(context, types, slot, startTime, endTime) / 60.0f, 1).floatValue();
                break;
            }
            // Any other type leaves usage unchanged, so it is 0 for a fresh item.
            default:
                break;
        }
        // data limits are stored in MB while data usage is counted in bytes
        if (type == 5 || type == 6 || type == 7) {
            if (limit >= 0) {
                // limit * 1024L * 1024L is computed in long, so large MB limits do not overflow
                // int. Example: a limit of 100 MB is 104857600 bytes, so usage of 52428800 bytes
                // gives percent 50, and belowText receives formatBytes of the 52428800-byte gap.
                percent = (int) ((usage * 100.0f) / (limit * 1024L * 1024L));
                String sizeText = CallTimerUtils.formatBytes((long) Math.abs(usage - (limit * 1024L * 1024L)), 1);
                // Only a strictly greater value picks aboveText, so usage exactly at the limit
                // counts as below.
                if (usage > (limit * 1024L * 1024L)) {
                    summaryText = String.format(aboveText, sizeText);
                } else {
                    summaryText = String.format(belowText, sizeText);
                }
            } else {
                summaryText = defaultText;
            }
            // Usage is cast to long, dropping any fraction, before byte formatting.
            usageText = CallTimerUtils.formatBytes((long) usage, 1);
            // Returning here keeps data rows out of the count and minute comparison below.
            return;
        }
        if (limit >= 0) {
            // Example: a limit of 100 sms with usage 120 gives percent 120, and aboveText receives
            // formatFloat(20, 2).
            percent = (int) ((usage * 100.0f) / limit);
            String sizeText = CallTimerUtils.formatFloat(Math.abs(usage - limit), 2);
            if (usage > limit) {
                summaryText = String.format(aboveText, sizeText);
            } else {
                summaryText = String.format(belowText, sizeText);
            }
        } else {
            summaryText = defaultText;
        }
        // Fills the unit pattern with usage formatted to two decimals, so "%s min" is filled with
        // 2.5 formatted by formatFloat.
        usageText = String.format(unit, CallTimerUtils.formatFloat(usage, 2));
    }

    public final int getPercent() {
        return this.percent;
    }

    public final String getSummaryText() {
        return this.summaryText;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }
}
