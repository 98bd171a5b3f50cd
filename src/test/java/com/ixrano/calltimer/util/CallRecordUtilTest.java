/*
 * Checks CallRecordUtil against the app's call and SMS tables, with a contacts provider answering
 * phone lookups. Rows are seeded with call() and sms() at fixed small dates. The tests then list
 * by direction or type over [begin, end), merge the listed rows, and delete by range or by
 * address, reading the tables back after each delete.
 */
package com.ixrano.calltimer.util;

import static com.ixrano.calltimer.ScreenRecords.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import app.model.ContactRecord;
import app.model.ThreadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own Call and Sms tables on Robolectric's SQLite, with a contacts provider that knows
 * "+111" and "+222" as Anna (contact 7): listing by direction/type in [begin, end), merging per
 * contact or else per number, and the deletes by range and by address.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordUtilTest {

    /** Answers PhoneLookup for Anna's numbers; no photos. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup._ID});
            // The number is the last path segment of the lookup uri.
            String number = uri.getLastPathSegment();
            // Only phone_lookup for +111 or +222 returns a row; any other query gets an empty
            // cursor, so that number has no contact.
            if ("phone_lookup".equals(uri.getPathSegments().get(0))
                    && ("+111".equals(number) || "+222".equals(number))) {
                cursor.addRow(new Object[] {"Anna", "7"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under the contacts authority, so the lookups CallRecordUtil makes reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void callsAreListedInRangeMergedPerContactOrNumberAndDeletedByRange() {
        call("+111", 2, 100, 1000);
        call("+222", 2, 70, 2000);
        call("+333", 2, 10, 3000);
        call("+333", 1, 300, 3500);   // incoming
        call("+111", 2, 500, 4000);   // at the end: outside [begin, end)

        // Trace: outgoing calls in [1000, 4000) are +111@1000, +222@2000 and +333@3000, listed
        // newest first; the incoming call and the one at 4000 are left out.
        List<ContactRecord> listed = CallRecordUtil.listCallsByDirections(app(), new int[] {2}, 60, 1000, 4000);
        assertEquals("[+333, +222, +111]", numbers(listed));
        // +333 lasted 10 s; the minimum of 60 raises it.
        assertEquals(60, listed.get(0).getDuration());   // raised to the minimum
        assertEquals("Anna", listed.get(1).getLabel());
        assertEquals(7, listed.get(1).getContactId());

        // Trace: Anna's +222 (70) and +111 (100) merge to 170 under contact 7; +333, which has no
        // contact, stays alone with its raised 60.
        List<ContactRecord> merged = CallRecordUtil.mergeCallsByNumber(listed);
        assertEquals(2, merged.size());
        assertEquals("Anna", merged.get(0).getLabel());
        assertEquals(170, merged.get(0).getDuration());
        assertEquals(7, merged.get(0).getContactId());
        assertEquals(Arrays.asList("+222", "+111"), merged.get(0).getNumbers());
        assertEquals(60, merged.get(1).getDuration());
        assertEquals(Arrays.asList("+333"), merged.get(1).getNumbers());

        // Removes the three outgoing calls in [1000, 4000); the call at 4000 (end excluded) and
        // the incoming one stay.
        assertTrue(CallRecordUtil.deleteCallsInRange(app(), 1000, 4000, new int[] {2}));
        // Range [0, 5000) with minimum 0, newest first: +111@4000, then +333@3500.
        assertEquals("[+111, +333]", numbers(CallRecordUtil.listCallsByDirections(app(), new int[] {1, 2}, 0, 0, 5000)));
    }

    @Test
    public void smsAreListedAndMergedPerContactOrAddressThenDeleted() {
        sms("+111", 2, 1000);
        sms("+222", 2, 2000);
        sms("+111", 2, 2500);
        sms("Bob's", 2, 3000);
        sms("+333", 1, 3500);          // received
        sms("+111", 2, 4000);          // at the end: outside [begin, end)

        // Sent messages in [1000, 4000): 1000, 2000, 2500 and Bob's at 3000; the received one and
        // the one at 4000 are left out.
        List<ThreadRecord> listed = CallRecordUtil.listSmsByTypes(app(), new int[] {2}, 1000, 4000);
        assertEquals(4, listed.size());
        assertEquals("Anna", listed.get(1).getContactName());
        assertEquals(7, listed.get(1).getContactId());
        List<ThreadRecord> merged = CallRecordUtil.mergeSmsByAddress(listed);
        assertEquals(2, merged.size());
        assertEquals("Anna", merged.get(0).getContactName());
        // Anna's three messages: two from +111 and one from +222.
        assertEquals(3, merged.get(0).getMessageCount());
        assertEquals(Arrays.asList("+111", "+222", "+111"), merged.get(0).getAddresses());
        // Bob's address has no contact, so it merges only with itself.
        assertEquals(Arrays.asList("Bob's"), merged.get(1).getAddresses());

        // The quote in the address is escaped.
        assertTrue(CallRecordUtil.deleteSmsByAddresses(app(), merged.get(1).getAddresses()));
        // Only Bob's message at 3000 is gone.
        assertEquals("[1000, 2000, 2500, 3500, 4000]", smsDates());
        assertTrue(CallRecordUtil.deleteSmsInRange(app(), 1000, 4000, new int[] {2}));
        // The sent rows in [1000, 4000) go; received 3500 and sent 4000 (end excluded) remain.
        assertEquals("[3500, 4000]", smsDates());
    }

    private static String smsDates() {
        List<Long> dates = new ArrayList<>();
        for (ThreadRecord sms : storedSms()) {
            dates.add(sms.getTimestamp());
        }
        return dates.toString();
    }

    private static String numbers(List<ContactRecord> calls) {
        List<String> numbers = new ArrayList<>();
        for (ContactRecord call : calls) {
            numbers.add(call.getNumber());
        }
        return numbers.toString();
    }
}
