/*
 * Drives the call timer through broadcasts under Robolectric. Each test stores the timer
 * preferences, then sends phone-state and outgoing-call broadcasts. It checks the alarm scheduled
 * for the matching service and runs that service with the alarm's saved intent. CallShadow stands
 * in for TelecomManager and counts endCall and acceptRingingCall in static counters. setUp zeroes
 * the counters and sends IDLE, so each test starts from an idle phone with no calls counted.
 */
package com.ixrano.calltimer.receiver;

import static com.ixrano.calltimer.ScreenRecords.alarmFor;
import static com.ixrano.calltimer.ScreenRecords.app;
import static com.ixrano.calltimer.ScreenRecords.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.ixrano.calltimer.service.AnswerService;
import com.ixrano.calltimer.service.EndCallInService;
import com.ixrano.calltimer.service.EndcallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The call timer as the phone drives it: phone-state and outgoing-call broadcasts to the manifest
 * receiver, preferences as the Outgoing and Incoming tabs store them, then the alarm's service run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncommingCallReceiverTest.CallShadow.class)
public class IncommingCallReceiverTest {

    /** Robolectric's TelecomManager shadow records neither call; this one counts them. */
    @Implements(TelecomManager.class)
    public static class CallShadow extends ShadowTelecomManager {
        /**
         * The counters are static, so the test reads the same counts whichever shadow instance
         * handled the call; they are zeroed in setUp.
         */
        static int ended;
        static int answered;

        /**
         * Returns true as a successful end, so the caller sees the call ended.
         */
        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }

        @Implementation
        protected void acceptRingingCall() {
            answered++;
        }
    }

    @Before
    public void setUp() {
        CallShadow.ended = 0;
        CallShadow.answered = 0;
        // An IDLE broadcast first puts the receiver in the idle state before any test sends
        // RINGING or OFFHOOK.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    @Test
    public void outgoingCallIsEndedAfterMinutesAndSecondsFromDialling() {
        prefs(true, "out_startstop", "out_minutes", "1", "out_seconds", "5", "out_start_timer", "0");
        // Trigger times are checked against this reading, taken before the broadcasts.
        long now = SystemClock.elapsedRealtime();
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "0123456789"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        ScheduledAlarm alarm = alarmFor(EndcallService.class);
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // 1 minute and 5 seconds gives 60000 + 5000 = 65000 ms after the dial.
        assertEquals(now + 65000, alarm.triggerAtTime);
        run(EndcallService.class, alarm);
        assertEquals(1, CallShadow.ended);
        // After the service run, the latest wake lock must still be held.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A second dial broadcast without a number still leaves an end-call alarm set; the IDLE
        // that follows must cancel it.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        assertNotNull(alarmFor(EndcallService.class));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(alarmFor(EndcallService.class));
    }

    @Test
    public void answeredIncomingCallIsEndedAfterSetTime() {
        prefs(true, "in_startstop", "in_minutes", "0", "in_seconds", "30");
        long now = SystemClock.elapsedRealtime();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Ringing alone schedules no end-call alarm; the timer starts only when the call goes
        // off-hook.
        assertNull(alarmFor(EndCallInService.class));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        ScheduledAlarm alarm = alarmFor(EndCallInService.class);
        assertNotNull(alarm);
        // 0 minutes and 30 seconds gives 30000 ms after now.
        assertEquals(now + 30000, alarm.triggerAtTime);
        run(EndCallInService.class, alarm);
        assertEquals(1, CallShadow.ended);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(alarmFor(EndCallInService.class));

        // A call that only rang and stopped.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // An OFFHOOK that follows IDLE rather than RINGING sets no incoming timer, and the end
        // count stays at 1.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(alarmFor(EndCallInService.class));
        assertEquals(1, CallShadow.ended);
    }

    @Test
    public void ringingCallIsAnsweredAtOnceOrAfterDelay() {
        // A delay of "0" answers during the RINGING broadcast itself, with no alarm.
        prefs(true, "in_startstop_answer", "in_seconds_answer", "0");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, CallShadow.answered);
        assertNull(alarmFor(AnswerService.class));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        prefs(true, "in_startstop_answer", "in_seconds_answer", "5");
        long now = SystemClock.elapsedRealtime();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // With a 5 second delay nothing is answered at ring time; the second answer comes only
        // from the service run, at now + 5000 ms.
        assertEquals(1, CallShadow.answered);
        ScheduledAlarm alarm = alarmFor(AnswerService.class);
        assertEquals(now + 5000, alarm.triggerAtTime);
        run(AnswerService.class, alarm);
        assertEquals(2, CallShadow.answered);

        // Answered by hand before the delay: the alarm goes, a late run leaves the call alone.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertNull(alarmFor(AnswerService.class));
        // The stale alarm's intent is run again after a manual answer; the count must stay at 2.
        run(AnswerService.class, alarm);
        assertEquals(2, CallShadow.answered);
    }

    @Test
    public void disabledAutoAnswerLeavesRingingCallAlone() {
        // The switch is off, so even a zero delay must neither answer nor schedule an alarm.
        prefs(false, "in_startstop_answer", "in_seconds_answer", "0");
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(alarmFor(AnswerService.class));
        assertEquals(0, CallShadow.answered);
    }

    /** Stores a switch and string values as the settings screens do. */
    private void prefs(boolean on, String switchKey, String... keyValues) {
        // keyValues holds key/value pairs, so it needs an even length; an odd one fails at i + 1.
        // The switch is stored as a boolean and the values as strings.
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(switchKey, on);
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        // commit writes synchronously, so the receiver sees the values during the next broadcast.
        editor.commit();
    }

    private void phoneState(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Idling runs the receiver before the caller's assertions.
        idle();
    }

    /** Starts the alarm's service with its intent and waits for its worker thread. */
    private void run(Class<? extends IntentService> service, ScheduledAlarm alarm) {
        // The service gets the intent saved in the alarm's PendingIntent, so it runs exactly as
        // the alarm would fire it; create then startCommand with flags 0 and start id 1.
        IntentService started = Robolectric.buildService(service,
                shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1).get();
        // IntentService handles the intent on its own looper, read here by reflection. Idling it
        // makes the handling finish before the counters are checked.
        shadowOf((Looper) ReflectionHelpers.getField(started, "mServiceLooper")).idle();
    }
}
