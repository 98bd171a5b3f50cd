package com.ixrano.calltimer.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.database.TableDao;
import app.model.CallTableSchema;
import app.model.ContactRecord;

/**
 * Call tracking: while ProcessService runs, each finished call added to the call log is stored in
 * the Call table and announced with REQUEST_PROCESSED.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> processed = new ArrayList<>();
    private Set<Thread> threadsBefore;

    @Before
    public void startProcessService() {
        PhoneStoreProvider.register(CallLog.AUTHORITY);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processed.add(intent.getStringExtra("type"));
            }
        }, new IntentFilter("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED"));
        threadsBefore = PhoneStoreProvider.appThreads();
        Robolectric.buildService(ProcessService.class).create();
    }

    @After
    public void joinStartupTask() throws InterruptedException {
        PhoneStoreProvider.joinThreadsSince(threadsBefore);
    }

    @Test
    public void finishedOutgoingCallIsStoredAndAnnouncedMissedCallIsNot() {
        long start = System.currentTimeMillis() - 120000L;
        addCall("0901234567", start, 65, CallLog.Calls.OUTGOING_TYPE);
        addCall("0907654321", start + 90000L, 0, CallLog.Calls.MISSED_TYPE);

        List<ContactRecord> calls = storedCalls();
        assertEquals(1, calls.size());
        ContactRecord call = calls.get(0);
        assertEquals("0901234567", call.getNumber());
        assertEquals(start, call.getTimestamp());
        assertEquals(CallLog.Calls.OUTGOING_TYPE, call.getKind());
        assertEquals(65, call.getSize());
        assertEquals("1", call.getName());
        assertEquals(1, processed.size());
        assertEquals("UPDATE_UI_FOR_CALL", processed.get(0));
    }

    @Test
    public void callsWhileRoamingAreStoredAsKinds4And3() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        long start = System.currentTimeMillis() - 120000L;
        addCall("0901234567", start, 30, CallLog.Calls.OUTGOING_TYPE);
        addCall("0907654321", start + 60000L, 40, CallLog.Calls.INCOMING_TYPE);

        List<ContactRecord> calls = storedCalls();
        assertEquals(2, calls.size());
        assertEquals(4, calls.get(0).getKind());
        assertEquals(3, calls.get(1).getKind());
        assertEquals(40, calls.get(1).getSize());
    }

    private void addCall(String number, long date, long duration, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ContactRecord> storedCalls() {
        return new TableDao<ContactRecord>(app, new CallTableSchema(), ContactRecord.class)
                .queryOrdered(null, "id");
    }
}
