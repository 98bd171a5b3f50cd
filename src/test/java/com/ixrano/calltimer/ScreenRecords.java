package com.ixrano.calltimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.ContactRecord;
import app.model.DataTableSchema;
import app.model.ThreadRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import chart.ChartEntry;
import fragments.BaseChartFragment;

/**
 * Shared by the screen tests: stores call, SMS and data rows as the app's own services do, runs the
 * screens' AsyncTasks in order, reads what a detail view shows and works its filter and deletes.
 */
public final class ScreenRecords {

    /** Run every AsyncTask's background part at once; its result is posted to the main looper. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Today at 00:00 plus the given days and minutes. */
    public static long at(int days, int minutes) {
        Calendar day = CallTimerUtils.truncateToDay(Calendar.getInstance());
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis() + minutes * 60000L;
    }

    public static void call(String number, int direction, long seconds, long time) {
        ContactRecord call = new ContactRecord();
        call.setNumber(number);
        call.setKind(direction);
        call.setSize(seconds);
        call.setTimestamp(time);
        CallRecordUtil.insertCall(app(), call);
    }

    public static void sms(String address, int type, long time) {
        ThreadRecord sms = new ThreadRecord();
        sms.setAddress(address);
        sms.setCount(type);
        sms.setTimestamp(time);
        CallRecordUtil.insertSms(app(), sms);
    }

    public static void data(String packageName, int type, long rx, long tx, long time) {
        AppUsageRecord usage = new AppUsageRecord();
        usage.setAppName(packageName);
        usage.setRxBytes(rx);
        usage.setTxBytes(tx);
        usage.setType(type);
        usage.setStartTime(time);
        new TableDao<AppUsageRecord>(app(), new DataTableSchema(), AppUsageRecord.class).insert(usage);
    }

    /** The list of a detail view, without the chart header. */
    static ListAdapter list(BaseChartFragment fragment) {
        ListAdapter adapter = fragment.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows a detail view lists, each as the texts of its views joined by "|". */
    static List<String> rows(BaseChartFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list(fragment) != null && i < list(fragment).getCount(); i++) {
            rows.add(texts(list(fragment).getView(i, null, fragment.listView)));
        }
        return rows;
    }

    /** The first text of each row. */
    static List<String> names(BaseChartFragment fragment) {
        List<String> names = new ArrayList<>();
        for (String row : rows(fragment)) {
            names.add(row.split("\\|")[0]);
        }
        return names;
    }

    /** A row of one call or message of today: name, date, time and the last text. */
    static String timed(String name, int minute, String last) {
        Date time = new Date(at(0, minute));
        return name + "|" + new SimpleDateFormat("dd/MM/yyyy").format(time) + "|"
                + new SimpleDateFormat("HH:mm").format(time) + "|" + last;
    }

    static String text(BaseChartFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The values of the bars the view's chart was given. */
    static List<Float> bars(BaseChartFragment fragment) {
        List<Float> bars = new ArrayList<>();
        for (ChartEntry entry : fragment.barChart.getChartData().getDataSets().get(0).getEntries()) {
            bars.add(entry.getValue());
        }
        return bars;
    }

    /** Ticks or clears one box of the filter dialog, which applies it at once. */
    static void filter(BaseDetailActivity activity, String tag) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lltFilter).findViewWithTag(tag).performClick();
        dialog.dismiss();
        idle();
    }

    /** Taps the delete button of a row and confirms. */
    static void deleteRow(BaseChartFragment fragment, int index) {
        list(fragment).getView(index, null, fragment.listView).findViewById(R.id.btnDelete).performClick();
        confirm();
    }

    /** Deletes the shown range through the menu and confirms. */
    static void deleteRange(BaseDetailActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.itmDeleteRecord);
        confirm();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : "|").append(child);
                }
            }
        }
        return text.toString();
    }
}
