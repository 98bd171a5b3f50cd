package com.ixrano.calltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.CallTableSchema;
import app.model.ContactRecord;
import app.model.DataTableSchema;
import app.model.SmsTableSchema;
import app.model.ThreadRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import chart.ChartEntry;
import fragments.BaseChartFragment;

/**
 * Shared by the tests: stores and reads call, SMS and data rows as the app's own services do,
 * finds shown fragments and set alarms, and opens, reads and works the detail screens.
 */
public final class ScreenRecords {

    /** Run every AsyncTask's background part at once; its result is posted to the main looper. */
    public static void runTasksInline() {
        // Runnable::run runs the background part on the calling thread as soon as the task
        // executes; idle() then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        // Runs everything posted to the main looper, including what those runnables post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Today at 00:00 plus the given days and minutes. */
    public static long at(int days, int minutes) {
        Calendar day = CallTimerUtils.truncateToDay(Calendar.getInstance());
        day.add(Calendar.DATE, days);
        // 60000L keeps the product long; at(1, 90) is tomorrow at 01:30.
        return day.getTimeInMillis() + minutes * 60000L;
    }

    /** The first day of the month the given number of months back, at 00:00. */
    public static long monthStart(int monthsBack) {
        Calendar month = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // monthStart(0) is the 1st of this month, monthStart(1) the 1st of last month.
        month.set(Calendar.DATE, 1);
        month.add(Calendar.MONTH, -monthsBack);
        return month.getTimeInMillis();
    }

    /** The first import (InitDataTask) has run before, so the main screen's start does not run it. */
    public static void skipFirstImport() {
        // Both flags are the ones a finished import sets, as FirstImportTest checks.
        PrefUtil.setFlagTrue(app(), "inited_value_call");
        PrefUtil.setFlagTrue(app(), "inited_value_sms");
    }

    public static void call(String number, int direction, long seconds, long time) {
        ContactRecord call = new ContactRecord();
        call.setNumber(number);
        call.setKind(direction);
        call.setDuration(seconds);
        call.setTimestamp(time);
        // A false from insertCall would leave the test without its row.
        assertTrue(CallRecordUtil.insertCall(app(), call));
    }

    public static void sms(String address, int type, long time) {
        ThreadRecord sms = new ThreadRecord();
        sms.setAddress(address);
        sms.setType(type);
        sms.setTimestamp(time);
        assertTrue(CallRecordUtil.insertSms(app(), sms));
    }

    public static void data(String packageName, int type, long rx, long tx, long time) {
        AppUsageRecord usage = new AppUsageRecord();
        usage.setPackageName(packageName);
        usage.setRxBytes(rx);
        usage.setTxBytes(tx);
        usage.setType(type);
        usage.setStartTime(time);
        // Data rows go straight into the Data table, as calculateTraffic books them.
        new TableDao<>(app(), new DataTableSchema(), AppUsageRecord.class).insert(usage);
    }

    /** The app's stored calls, in the order stored. */
    public static List<ContactRecord> storedCalls() {
        // Ordered by id, which is the insert order.
        return new TableDao<>(app(), new CallTableSchema(), ContactRecord.class).queryOrdered(null, "id");
    }

    /** The app's stored messages, in the order stored. */
    public static List<ThreadRecord> storedSms() {
        return new TableDao<>(app(), new SmsTableSchema(), ThreadRecord.class).queryOrdered(null, "id");
    }

    /** The "type" extras of the REQUEST_PROCESSED broadcasts sent from now on. */
    public static List<String> processed() {
        List<String> types = new ArrayList<>();
        // The receiver stays registered to the end of the test; local broadcasts arrive through
        // the main looper, so read the list after idle().
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getStringExtra("type"));
            }
        }, new IntentFilter("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
        return types;
    }

    /** The alarm set to start the service, or null. */
    public static ScheduledAlarm alarmFor(Class<?> service) {
        for (ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The intent the alarm's PendingIntent was made with.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Intents without a component are passed over.
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The shown fragment of the type. */
    public static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment with no view is not on screen.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        // Throws rather than returning null, so the test fails at the lookup.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Sets a bill day on or before today, at most 28 so that every month has it, and returns it. */
    public static int setBillDayUpToToday() {
        // 28 is the highest day every month has: on the 30th the bill day is 28.
        int billDay = Math.min(Calendar.getInstance().get(Calendar.DATE), 28);
        PrefUtil.putString(app(), "setup_bill_date", "" + billDay);
        return billDay;
    }

    /** The day of this month at 00:00. */
    public static Calendar thisMonthOn(int day) {
        Calendar start = CallTimerUtils.truncateToDay(Calendar.getInstance());
        // Calendar is lenient by default, so a day past the month's end rolls into the next month.
        start.set(Calendar.DATE, day);
        return start;
    }

    /** The day before the same day a month later. */
    public static Calendar cycleEnd(Calendar start) {
        Calendar end = (Calendar) start.clone();
        // Month first, then back a day: from the 15th of March the cycle ends on the 14th of
        // April.
        end.add(Calendar.MONTH, 1);
        end.add(Calendar.DATE, -1);
        return end;
    }

    /** Opens a detail screen as a summary row does, on the current period of the indicator type. */
    static <T extends BaseDetailActivity> T openDetail(Class<T> screen, int type) {
        // addMonth 0 opens the current period.
        Intent intent = new Intent(app(), screen).putExtra("type", type).putExtra("addMonth", 0);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * With the bill day still ahead this month, the bill cycle view of a detail screen opens on
     * the period that holds today: it ends today, and there is no next period.
     */
    static void assertBillCycleHoldsToday(Class<? extends BaseDetailActivity> screen, int type) {
        // Tasks run inline, so the screen has its data once idle() returns.
        runTasksInline();
        // Tomorrow's day number puts the bill day still ahead this month.
        PrefUtil.putString(app(), "setup_bill_date", "" + (Calendar.getInstance().get(Calendar.DATE) + 1));
        BaseDetailActivity activity = openDetail(screen, type);
        ((Spinner) activity.findViewById(R.id.spinner_nav)).setSelection(0);
        idle();
        String range = text(shown(activity), R.id.txtTime);
        // The range text ends with today's date, so the period ends today.
        assertTrue(range, range.endsWith(" - " + CallTimerUtils.formatDate(Calendar.getInstance())));
        assertEquals(View.INVISIBLE, shown(activity).getView().findViewById(R.id.btnNextTime).getVisibility());
    }

    /** The view a detail screen shows. */
    static BaseChartFragment shown(FragmentActivity activity) {
        // The cast fails if a fragment of another kind fills flContainer.
        return (BaseChartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /**
     * Picks the bill cycle, month, week and day views of a detail screen in turn, each holding the
     * same records of today: each shows its range, the sum and the rows; the first three a chart of
     * a bar a day (weekly: a bar a calendar week) where only one bar, of the value, is not zero.
     */
    static void assertEachView(BaseDetailActivity activity, int billDay, boolean weekly, String sum,
            String rows, float bar) {
        Calendar today = Calendar.getInstance();
        Calendar billStart = thisMonthOn(billDay);
        Calendar monthStart = thisMonthOn(1);
        // The week view's range text is not checked, hence null.
        String[] ranges = {CallTimerUtils.formatDateRange(billStart, cycleEnd(billStart)),
                new SimpleDateFormat("MM/yyyy").format(today.getTime()), null,
                CallTimerUtils.formatDayAndDate(today)};
        // The week view always has 7 bars; the day view has no chart and no entry here.
        int[] bars = {bars(billStart, weekly), bars(monthStart, weekly), 7};
        for (int view = 0; view < 4; view++) {
            ((Spinner) activity.findViewById(R.id.spinner_nav)).setSelection(view);
            idle();
            BaseChartFragment shown = shown(activity);
            if (ranges[view] != null) {
                assertEquals(ranges[view], text(shown, R.id.txtTime));
            }
            assertEquals(sum, text(shown, R.id.txtSum));
            assertEquals(rows, rows(shown).toString());
            // Only the bill cycle, month and week views have a chart to check.
            if (view < 3) {
                List<Float> values = bars(shown);
                assertEquals(bars[view], values.size());
                // Exactly one bar is not zero, since every record falls on today.
                assertEquals(1, values.size() - Collections.frequency(values, 0f));
                assertTrue(values.contains(bar));
            }
        }
    }

    /** The days, or weekly the calendar weeks, that the month from start touches. */
    private static int bars(Calendar start, boolean weekly) {
        // Counts the start's bar, then one per later day up to the cycle end, or weekly one per
        // day that opens a week: a cycle from 1 January to 31 January gives 31 daily bars.
        int bars = 1;
        Calendar end = cycleEnd(start);
        for (Calendar day = (Calendar) start.clone(); day.before(end); ) {
            day.add(Calendar.DATE, 1);
            // getFirstDayOfWeek follows the default locale: Sunday in the US, Monday in much of
            // Europe.
            if (!weekly || day.get(Calendar.DAY_OF_WEEK) == day.getFirstDayOfWeek()) {
                bars++;
            }
        }
        return bars;
    }

    /** The list of a detail view, without the chart header. */
    static ListAdapter list(BaseChartFragment fragment) {
        ListAdapter adapter = fragment.listView.getAdapter();
        // The chart sits in the list as a header; unwrapping keeps it out of the count and the
        // indices.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows a detail view lists, each as the texts of its views joined by "|". */
    static List<String> rows(BaseChartFragment fragment) {
        List<String> rows = new ArrayList<>();
        // A view with no adapter gives no rows.
        for (int i = 0; list(fragment) != null && i < list(fragment).getCount(); i++) {
            rows.add(texts(list(fragment).getView(i, null, fragment.listView)));
        }
        return rows;
    }

    /** The first text of each row. */
    static List<String> names(BaseChartFragment fragment) {
        List<String> names = new ArrayList<>();
        for (String row : rows(fragment)) {
            // split takes a regex, so the bar is escaped.
            names.add(row.split("\\|")[0]);
        }
        return names;
    }

    /** A row of one call or message of today: name, date, time and the last text. */
    static String timed(String name, int minute, String last) {
        Date time = new Date(at(0, minute));
        // The date and time in the dd/MM/yyyy and HH:mm forms the rows show.
        return name + "|" + new SimpleDateFormat("dd/MM/yyyy").format(time) + "|"
                + new SimpleDateFormat("HH:mm").format(time) + "|" + last;
    }

    /** The values of the bars the view's chart was given. */
    static List<Float> bars(BaseChartFragment fragment) {
        List<Float> bars = new ArrayList<>();
        // Only the chart's first data set is read.
        for (ChartEntry entry : fragment.barChart.getChartData().getDataSets().get(0).getEntries()) {
            bars.add(entry.getValue());
        }
        return bars;
    }

    /** Ticks or clears one box of the filter dialog, which applies it at once. */
    static void filter(BaseDetailActivity activity, String tag) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The box is found by its tag in the filter layout; the click applies the filter before
        // the dismiss.
        dialog.findViewById(R.id.lltFilter).findViewWithTag(tag).performClick();
        dialog.dismiss();
        idle();
    }

    /** Taps the delete button of a row and confirms. */
    static void deleteRow(BaseChartFragment fragment, int index) {
        list(fragment).getView(index, null, fragment.listView).findViewById(R.id.btnDelete).performClick();
        confirm();
    }

    /** Deletes the shown range through the menu and confirms: the view is left empty. */
    static void deleteRange(BaseDetailActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.itmDeleteRecord);
        confirm();
        // The empty view shows and no rows remain.
        assertEquals(View.VISIBLE, shown(activity).emptyView.getVisibility());
        assertEquals("[]", rows(shown(activity)).toString());
    }

    /** Steps the day view back to yesterday, which holds one record, and deletes its row. */
    static void deleteYesterdays(BaseChartFragment day, String row) {
        // One day back from today.
        day.getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        assertEquals("[" + row + "]", rows(day).toString());
        // The delete reloads the list although the day has ended.
        deleteRow(day, 0);
        assertEquals("[]", rows(day).toString());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String texts(View view) {
        // A TextView is a leaf and gives its own text, even when empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                // Empty child texts add no separator, so no "||" appears.
                if (!child.isEmpty()) {
                    // No bar goes before the first text.
                    text.append(text.length() == 0 ? "" : "|").append(child);
                }
            }
        }
        return text.toString();
    }
}
