package com.ixrano.calltimer.service;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.elrefen.smsradar.SmsRadarService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model.ThreadRecord;

/**
 * SMS tracking: ProcessService hands its SmsListener to the SMS watcher (SmsRadarService); each
 * message then added to the SMS store as sent or received is stored in the Sms table.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTrackingTest {
    private Set<Thread> threadsBefore;

    @Before
    public void startWatching() {
        PhoneStoreProvider.register("sms");
        threadsBefore = PhoneStoreProvider.appThreads();
        Robolectric.buildService(ProcessService.class).create();
        List<String> started = new ArrayList<>();
        // Drains every recorded start request, so the check does not depend on the order they were
        // made in.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // ProcessService asked for SmsRadarService; Robolectric only records that, so start it.
        assertTrue(started.contains(SmsRadarService.class.getName()));
        Robolectric.buildService(SmsRadarService.class).create();
    }

    @After
    public void joinThreads() throws InterruptedException {
        PhoneStoreProvider.joinThreadsSince(threadsBefore);
    }

    @Test
    public void sentThenReceivedMessageAreStoredWithTypes2And1DraftIsNot() throws Exception {
        long now = System.currentTimeMillis();
        addSms("0901234567", now, 2);
        addSms("0907654321", now + 1000L, 1);
        // Type 3 is neither sent (2) nor received (1); the test expects it to be skipped.
        addSms("0907654321", now + 2000L, 3);

        List<ThreadRecord> messages = storedSms();
        assertEquals(2, messages.size());
        assertEquals("0901234567", messages.get(0).getAddress());
        assertEquals(now, messages.get(0).getTimestamp());
        assertEquals(2, messages.get(0).getType());
        assertEquals("0907654321", messages.get(1).getAddress());
        assertEquals(1, messages.get(1).getType());
    }

    @Test
    public void messagesWhileRoamingAreStoredAsKinds4And3() throws Exception {
        // Under roaming, sent (2) is stored as 4 and received (1) as 3.
        shadowOf(app().getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        long now = System.currentTimeMillis();
        addSms("0901234567", now, 2);
        addSms("0907654321", now + 1000L, 1);

        List<ThreadRecord> messages = storedSms();
        assertEquals(2, messages.size());
        assertEquals(4, messages.get(0).getType());
        assertEquals(3, messages.get(1).getType());
    }

    /** Adds the message and waits for the watcher's thread that stores it. */
    private static void addSms(String address, long date, int type) throws InterruptedException {
        // Snapshot before the insert, so only the storing thread it triggers is joined after
        // idle().
        Set<Thread> before = PhoneStoreProvider.appThreads();
        PhoneStoreProvider.addSms(address, date, type);
        idle();
        PhoneStoreProvider.joinThreadsSince(before);
    }
}
