/*
 * Tests the settings screen by opening it the way a user does, from the main activity's menu. It
 * then reads preference summaries from each pager page and changes values to see which services
 * and alarms follow. Preferences are stored through PrefUtil before the screen is built, so each
 * fragment reads them when created. The app context, looper idling, fragment lookup and alarm
 * lookup come from the statically imported ScreenRecords helpers.
 */
package com.ixrano.calltimer;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.ixrano.calltimer.service.DailyService;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;

import fragments.CallPrefsFragment;
import fragments.DataPrefsFragment;
import fragments.GeneralPrefsFragment;
import fragments.PreferenceBaseFragment;
import fragments.SmsPrefsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The settings screen: opened from the main menu, its four pages show each value in the summary,
 * a new kept-months value runs the cleanup at once, and back applies the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void menuOpensFourSettingPagesShowingEachValue() {
        // These values must be stored before openFromMenu so the fragments build their summaries
        // from them; keys left unset here show their default text instead, such as "Not set".
        PrefUtil.putString(app(), "setup_bill_date", "15");
        PrefUtil.putString(app(), "setup_save_log_time", "6");
        PrefUtil.putString(app(), "setup_call_limit_out", "100");
        PrefUtil.putString(app(), "setup_sms_limit_in", "50");
        PrefUtil.putString(app(), "setup_data_limit_wifi", "2048");
        SettingActivity activity = openFromMenu();

        // The pager must hold exactly four pages, and the titles are compared in pager order.
        assertEquals(4, activity.pagerAdapter.getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(activity.pagerAdapter.getPageTitle(i).toString());
        }
        assertEquals("[General, Call, SMS, Data]", titles.toString());

        PreferenceBaseFragment general = find(activity, GeneralPrefsFragment.class);
        assertEquals("Day 15 of each month", summary(general, "setup_bill_date"));
        assertEquals("6 months", summary(general, "setup_save_log_time"));
        // Nothing is stored for the crash log type, so "ACRA" is the summary of its default value.
        assertEquals("ACRA", summary(general, "pref_crash_log_type"));
        PreferenceBaseFragment call = find(activity, CallPrefsFragment.class);
        // Call block is not stored either, so "0 seconds" is its default summary, while unset
        // limits read "Not set".
        assertEquals("0 seconds", summary(call, "setup_call_block"));
        assertEquals("100 minutes", summary(call, "setup_call_limit_out"));
        assertEquals("Not set", summary(call, "setup_call_limit_in"));
        PreferenceBaseFragment sms = find(activity, SmsPrefsFragment.class);
        assertEquals("50 SMS", summary(sms, "setup_sms_limit_in"));
        assertEquals("Not set", summary(sms, "setup_sms_limit_out"));
        PreferenceBaseFragment data = find(activity, DataPrefsFragment.class);
        assertEquals("2048 MB", summary(data, "setup_data_limit_wifi"));
        assertEquals("Not set", summary(data, "setup_data_limit_mobile"));
    }

    @Test
    public void newKeptMonthsRunCleanupAtOnceAndBackAppliesSettings() {
        SettingActivity activity = openFromMenu();
        PreferenceBaseFragment general = find(activity, GeneralPrefsFragment.class);
        // Services started while the main and settings activities opened are dropped, so the
        // checks below see only starts caused by the preference changes.
        shadowOf(app()).clearStartedServices();

        // Another setting only updates its summary.
        ((EditTextPreference) general.findPreference("setup_bill_date")).setText("20");
        assertEquals("Day 20 of each month", summary(general, "setup_bill_date"));
        // A bill date change must start no service.
        assertNull(shadowOf(app()).getNextStartedService());

        ((ListPreference) general.findPreference("setup_save_log_time")).setValue("12");
        assertEquals("12 months", summary(general, "setup_save_log_time"));
        // The kept-months change must start DailyService with isRunNow true, and the null check
        // after it proves it was started exactly once.
        Intent cleanup = shadowOf(app()).getNextStartedService();
        assertEquals(DailyService.class.getName(), cleanup.getComponent().getClassName());
        assertTrue(cleanup.getBooleanExtra("isRunNow", false));
        assertNull(shadowOf(app()).getNextStartedService());

        // The list is taken before back is pressed; one entry appears in it only after back
        // applies the settings.
        List<String> processed = processed();
        // No daily alarm exists yet, so the one checked after back comes from applying the
        // settings.
        assertNull(alarmFor(DailyService.class));

        activity.onBackPressed();
        // Runs the work queued by back before the finishing state and alarm are checked.
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, processed.size());
        ScheduledAlarm daily = alarmFor(DailyService.class);
        // The expected trigger is the next local midnight: the current time truncated to its day,
        // plus one date, so 15:30 today gives 00:00 tomorrow. The alarm repeats every
        // INTERVAL_DAY.
        Calendar midnight = CallTimerUtils.truncateToDay(Calendar.getInstance());
        midnight.add(Calendar.DATE, 1);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        assertEquals(midnight.getTimeInMillis(), daily.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
    }

    /**
     * Builds the activity from the intent that the menu click actually started, not from a new
     * intent, so SettingActivity receives whatever that intent carries. Each idle lets queued
     * looper work finish before the next step.
     */
    private static SettingActivity openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        idle();
        return settings;
    }

    /**
     * String.valueOf turns a null summary into "null", so a missing summary fails the comparison
     * instead of throwing.
     */
    private static String summary(PreferenceBaseFragment fragment, String key) {
        return String.valueOf(fragment.findPreference(key).getSummary());
    }
}
