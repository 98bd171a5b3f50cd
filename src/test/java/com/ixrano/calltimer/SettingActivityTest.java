package com.ixrano.calltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.ixrano.calltimer.service.DailyService;
import com.ixrano.calltimer.util.CallTimerUtils;

import fragments.CallPrefsFragment;
import fragments.DataPrefsFragment;
import fragments.GeneralPrefsFragment;
import fragments.PreferenceBaseFragment;
import fragments.SmsPrefsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The settings screen: opened from the main menu, its four pages show each value in the summary,
 * a new kept-months value runs the cleanup at once, and back applies the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void menuOpensFourSettingPagesShowingEachValue() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("setup_bill_date", "15").putString("setup_save_log_time", "6")
                .putString("setup_call_limit_out", "100").putString("setup_sms_limit_in", "50")
                .putString("setup_data_limit_wifi", "2048").commit();
        SettingActivity activity = openFromMenu().get();

        assertEquals(4, activity.pagerAdapter.getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(activity.pagerAdapter.getPageTitle(i).toString());
        }
        assertEquals("[General, Call, SMS, Data]", titles.toString());

        PreferenceBaseFragment general = page(activity, GeneralPrefsFragment.class);
        assertEquals("Day 15 of each month", summary(general, "setup_bill_date"));
        assertEquals("6 months", summary(general, "setup_save_log_time"));
        assertEquals("ACRA", summary(general, "pref_crash_log_type"));
        PreferenceBaseFragment call = page(activity, CallPrefsFragment.class);
        assertEquals("0 seconds", summary(call, "setup_call_block"));
        assertEquals("100 minutes", summary(call, "setup_call_limit_out"));
        assertEquals("Not set", summary(call, "setup_call_limit_in"));
        PreferenceBaseFragment sms = page(activity, SmsPrefsFragment.class);
        assertEquals("50 SMS", summary(sms, "setup_sms_limit_in"));
        assertEquals("Not set", summary(sms, "setup_sms_limit_out"));
        PreferenceBaseFragment data = page(activity, DataPrefsFragment.class);
        assertEquals("2048 MB", summary(data, "setup_data_limit_wifi"));
        assertEquals("Not set", summary(data, "setup_data_limit_mobile"));
    }

    @Test
    public void newKeptMonthsRunCleanupAtOnceAndBackAppliesSettings() {
        SettingActivity activity = openFromMenu().get();
        PreferenceBaseFragment general = page(activity, GeneralPrefsFragment.class);
        shadowOf(app).clearStartedServices();

        // Another setting only updates its summary.
        ((EditTextPreference) general.findPreference("setup_bill_date")).setText("20");
        assertEquals("Day 20 of each month", summary(general, "setup_bill_date"));
        assertNull(shadowOf(app).getNextStartedService());

        ((ListPreference) general.findPreference("setup_save_log_time")).setValue("12");
        assertEquals("12 months", summary(general, "setup_save_log_time"));
        Intent cleanup = shadowOf(app).getNextStartedService();
        assertEquals(DailyService.class.getName(), cleanup.getComponent().getClassName());
        assertTrue(cleanup.getBooleanExtra("isRunNow", false));
        assertNull(shadowOf(app).getNextStartedService());

        final List<Intent> processed = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processed.add(intent);
            }
        }, new IntentFilter("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNull(dailyAlarm(alarms));

        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, processed.size());
        ShadowAlarmManager.ScheduledAlarm daily = dailyAlarm(alarms);
        Calendar midnight = CallTimerUtils.truncateToDay(Calendar.getInstance());
        midnight.add(Calendar.DATE, 1);
        assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
        assertEquals(midnight.getTimeInMillis(), daily.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
    }

    private ActivityController<SettingActivity> openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_setting));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, started).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }

    private static PreferenceBaseFragment page(SettingActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (PreferenceBaseFragment) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String summary(PreferenceBaseFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        return String.valueOf(preference.getSummary());
    }

    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (DailyService.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }
}
