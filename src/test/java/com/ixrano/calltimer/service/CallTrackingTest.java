/*
 * Checks under Robolectric that ProcessService, started over an in-test call log, copies each
 * newly logged call into the app's call store and announces it, and how roaming changes the stored
 * kind. Setup registers PhoneStoreProvider under the call log authority, takes the announcement
 * list and a snapshot of live unnamed threads, and only then creates the service. Teardown joins
 * every thread started after that snapshot. Each added call is followed by idle() before the
 * stored calls are read.
 */
package com.ixrano.calltimer.service;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.CallLog;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

import app.model.ContactRecord;

/**
 * Call tracking: while ProcessService runs, each finished call added to the call log is stored in
 * the Call table and announced with REQUEST_PROCESSED.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTrackingTest {
    private List<String> announced;
    private Set<Thread> threadsBefore;

    @Before
    public void startProcessService() {
        PhoneStoreProvider.register(CallLog.AUTHORITY);
        announced = processed();
        // Taken before the service is created, so the @After join waits only for threads the
        // service started.
        threadsBefore = PhoneStoreProvider.appThreads();
        Robolectric.buildService(ProcessService.class).create();
    }

    @After
    public void joinStartupTask() throws InterruptedException {
        PhoneStoreProvider.joinThreadsSince(threadsBefore);
    }

    @Test
    public void finishedOutgoingCallIsStoredAndAnnouncedMissedCallIsNot() {
        // Two minutes back, so both calls lie in the past; the second one starts 90 s after the
        // first.
        long start = System.currentTimeMillis() - 120000L;
        addCall("0901234567", start, 65, CallLog.Calls.OUTGOING_TYPE);
        // A missed call with zero duration; the test expects it not to be stored.
        addCall("0907654321", start + 90000L, 0, CallLog.Calls.MISSED_TYPE);

        List<ContactRecord> calls = storedCalls();
        assertEquals(1, calls.size());
        ContactRecord call = calls.get(0);
        assertEquals("0901234567", call.getNumber());
        assertEquals(start, call.getTimestamp());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, call.getKind());
        assertEquals(65, call.getDuration());
        // "1" is the _id of the first row in the provider's fresh AUTOINCREMENT table, so the
        // stored call keeps the call log row id.
        assertEquals("1", call.getCallId());
        // One announcement for the one stored call; the missed call adds none.
        assertEquals("[UPDATE_UI_FOR_CALL]", announced.toString());
    }

    @Test
    public void callsWhileRoamingAreStoredAsKinds4And3() {
        // Roaming is switched on before either call is added.
        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        long start = System.currentTimeMillis() - 120000L;
        addCall("0901234567", start, 30, CallLog.Calls.OUTGOING_TYPE);
        addCall("0907654321", start + 60000L, 40, CallLog.Calls.INCOMING_TYPE);

        List<ContactRecord> calls = storedCalls();
        assertEquals(2, calls.size());
        // Outgoing (CallLog type 2) is stored as 4 and incoming (type 1) as 3.
        assertEquals(4, calls.get(0).getKind());
        assertEquals(3, calls.get(1).getKind());
        assertEquals(40, calls.get(1).getDuration());
    }

    private static void addCall(String number, long date, long duration, int type) {
        PhoneStoreProvider.addCall(number, date, duration, type);
        idle();
    }
}
