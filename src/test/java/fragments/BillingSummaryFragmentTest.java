/*
 * Checks the billing summary tab of MainActivity, with tasks run inline and the first import
 * skipped. The first test seeds SMS, calls and traffic around a bill day, then checks each row's
 * usage, limit text and ring percent. It steps to the previous period and back, checks the extras
 * a row tap sends, and sends a processed broadcast that must reload the rows. The second test
 * drives the indicator-choice dialog. The third counts the fragment's registered receivers after
 * its view is recreated. rows() and tap() lay the RecyclerView out by hand, because its rows exist
 * only after measure and layout.
 */
package fragments;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixrano.calltimer.MainActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.SumSmsDetailActivity;
import com.ixrano.calltimer.library.DonutProgress;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The billing summary tab of MainActivity: the indicators of the billing period for the bill day
 * and limits in the settings, stepping between periods, reloading on new data and opening details.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingSummaryFragmentTest {

    /**
     * Set by open(), used by the helpers below.
     */
    MainActivity activity;
    BillingSummaryFragment summary;

    @Before
    public void setUp() {
        // Runs for each test, before any activity is built.
        runTasksInline();
        skipFirstImport();
    }

    @Test
    public void summaryShowsPeriodUsageAgainstLimitsStepsReloadsAndOpensDetails() {
        // The current period starts this month on the bill day.
        int billDay = setBillDayUpToToday();
        // Zero or negative: the day offset from today back to the period's first day, since the
        // bill day is not after today.
        int daysSinceStart = billDay - Calendar.getInstance().get(Calendar.DATE);
        PrefUtil.putString(app(), "setup_sms_limit_out", "3");
        PrefUtil.putString(app(), "setup_call_limit_out", "2");
        PrefUtil.putString(app(), "setup_data_limit_mobile", "100");
        // Three sent SMS against a limit of 3: "0 SMS left" with the ring at 100.
        for (int i = 0; i < 3; i++) {
            sms("111", 2, at(daysSinceStart, i));
        }
        sms("111", 1, at(daysSinceStart, 5));          // received: not a sent SMS
        // Dated one day before the period starts, so it counts only in the previous period.
        sms("111", 2, at(daysSinceStart - 1, 0));      // last day of the previous period
        // 150 s is 2.5 min against a 2-minute limit: 0.5 over, with the ring shown at 100.
        call("111", 2, 150, at(daysSinceStart, 10));
        call("111", 1, 600, at(daysSinceStart, 20));   // incoming: not counted
        // 40 MiB + 10 MiB = 50 MB of mobile data against 100 MB: 50 left, ring at 50.
        data("com.ixrano.calltimer", 1, 40 << 20, 10 << 20, at(daysSinceStart, 30));
        // Bucket 2 traffic must not appear in the mobile data row.
        data("com.ixrano.calltimer", 2, 80 << 20, 0, at(daysSinceStart, 30)); // Wi-Fi
        open();

        Calendar start = thisMonthOn(billDay);
        assertEquals(CallTimerUtils.formatDateRange(start, cycleEnd(start)), text(summary, R.id.txtTime));
        // The current period has no next period to step to.
        assertEquals(View.INVISIBLE, summary.getView().findViewById(R.id.btnNextTime).getVisibility());
        // Sent SMS at the limit, call minutes over it, mobile data under it; percent on the ring.
        assertEquals("[Sent SMS|3 sms|0 SMS left|100, Outgoing calls|2.5 min|0.5 minutes over the limit|100, "
                + "Mobile data|50 MB|50 MB left|50]", rows().toString());

        summary.getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        start.add(Calendar.MONTH, -1);
        assertEquals(CallTimerUtils.formatDateRange(start, cycleEnd(start)), text(summary, R.id.txtTime));
        assertEquals(View.VISIBLE, summary.getView().findViewById(R.id.btnNextTime).getVisibility());
        // Previous period: only the SMS from the day before the start, so 1 of 3 gives 33 (percent
        // truncated).
        assertEquals("[Sent SMS|1 sms|2 SMS left|33, Outgoing calls|0 min|2 minutes left|0, "
                + "Mobile data|0 B|100 MB left|0]", rows().toString());
        // A tap opens the matching detail screen for the period shown.
        tap(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SumSmsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The extras carry the sent-SMS row type, the one-month step back and the bill day.
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(-1, started.getIntExtra("addMonth", 0));
        assertEquals(billDay, started.getIntExtra("billDate", 0));

        summary.getView().findViewById(R.id.btnNextTime).performClick();
        idle();
        // Stepping forward shows the current period's three SMS again.
        assertEquals("Sent SMS|3 sms|0 SMS left|100", rows().get(0));

        // New data reported by the processing service reloads the current period.
        sms("111", 2, at(daysSinceStart, 40));
        // The broadcast makes the fragment reload; the fourth SMS puts it one over the limit.
        CallTimerUtils.broadcastProcessed(app(), "UPDATE_UI_FOR_SMS");
        idle();
        assertEquals("Sent SMS|4 sms|1 SMS over the limit|100", rows().get(0));
    }

    @Test
    public void indicatorDialogSavesCheckedRowsAndRefusesNone() {
        open();
        // With no saved choice, three rows are shown, matching the boxes 1, 3 and 5 checked below.
        assertEquals(3, rows().size());
        // Chosen while an ended period is shown: that period shows the new choice.
        summary.getView().findViewById(R.id.btnPreviousTime).performClick();
        idle();
        Dialog dialog = indicatorDialog();
        assertEquals("[1, 3, 5]", checked(dialog).toString());
        // Each click toggles a box: 1 and 5 are cleared and 4 and 6 are set, giving 3,4,6.
        box(dialog, "1").performClick();
        box(dialog, "5").performClick();
        box(dialog, "4").performClick();
        box(dialog, "6").performClick();
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("3,4,6", PrefUtil.getString(app(), "setup_indicators"));
        List<String> titles = new ArrayList<>();
        for (String row : rows()) {
            titles.add(row.substring(0, row.indexOf('|')));
        }
        assertEquals("[Outgoing calls, Incoming calls, Wi-Fi data]", titles.toString());

        // With every box cleared the choice is refused: the dialog stays and says why.
        dialog = indicatorDialog();
        assertEquals("[3, 4, 6]", checked(dialog).toString());
        for (String tag : checked(dialog)) {
            box(dialog, tag).performClick();
        }
        dialog.findViewById(R.id.btnOK).performClick();
        idle();
        assertTrue(dialog.isShowing());
        // The refused choice leaves the saved preference as it was, and only Cancel closes the
        // dialog.
        assertEquals("Choose at least one indicator.", ShadowToast.getTextOfLatestToast());
        assertEquals("3,4,6", PrefUtil.getString(app(), "setup_indicators"));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRecreatedViewLeavesOneReceiverRegistered() throws Exception {
        open();
        for (int i = 0; i < 2; i++) {
            // Detaching and attaching twice destroys and rebuilds the fragment's view each time.
            activity.getSupportFragmentManager().beginTransaction().detach(summary).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(summary).commitNow();
        }
        // LocalBroadcastManager's registrations live in its private mReceivers map, which is read
        // by reflection.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        int registered = 0;
        for (Object receiver : ((Map<?, ?>) field.get(LocalBroadcastManager.getInstance(app()))).keySet()) {
            // Counts only this fragment's ProcessedReceiver, so receivers of other fragments are
            // ignored.
            if (receiver instanceof ProcessedReceiver && ((ProcessedReceiver) receiver).fragment == summary) {
                registered++;
            }
        }
        assertEquals(1, registered);
    }

    private Dialog indicatorDialog() {
        // Opens the dialog as the menu item would, then takes the most recently shown dialog.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.itmIndicator));
        return ShadowDialog.getLatestDialog();
    }

    private static CheckBox box(Dialog dialog, String tag) {
        // The boxes inside lltIndicator are found by tag, which is the indicator's number as a
        // string.
        return (CheckBox) dialog.findViewById(R.id.lltIndicator).findViewWithTag(tag);
    }

    private static List<String> checked(Dialog dialog) {
        ViewGroup boxes = (ViewGroup) dialog.findViewById(R.id.lltIndicator);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (((CheckBox) boxes.getChildAt(i)).isChecked()) {
                tags.add((String) boxes.getChildAt(i).getTag());
            }
        }
        return tags;
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        summary = find(activity, BillingSummaryFragment.class);
    }

    /** The shown rows: title, usage, text against the limit and the ring's progress. */
    private List<String> rows() {
        RecyclerView list = summary.recyclerView;
        // Without a measure and layout pass the RecyclerView has no child rows, and getChildCount
        // would be 0.
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(texts(row) + "|" + ((DonutProgress) row.findViewById(R.id.donut_progress)).getProgress());
        }
        return rows;
    }

    private void tap(int row) {
        // Lays out first so the row view at that position exists to be clicked.
        layout(summary.recyclerView);
        summary.recyclerView.getChildAt(row).performClick();
    }

    private static void layout(View view) {
        // An exact 720x1600 size leaves room for every row to be laid out as a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1600);
    }
}
